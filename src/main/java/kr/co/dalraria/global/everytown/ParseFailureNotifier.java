/*
 * Runnable that passes false to feverFileUploadResult; it is queued when the reply is not valid
 * JSON or has no data key.
 */
package kr.co.dalraria.global.everytown;

import kr.co.dalraria.global.feverNative;

class ParseFailureNotifier
  implements Runnable
{
  final FileUploadTask owner;

  ParseFailureNotifier(FileUploadTask task)
  {
    this.owner = task;
  }

  public void run()
  {
    feverNative.feverFileUploadResult(false);
  }
}
