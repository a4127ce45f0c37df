/*
 * Runnable that reports a failed upload by passing false to feverFileUploadResult; it is queued
 * when the reply body is absent or empty.
 */
package kr.co.dalraria.global.everytown;

import kr.co.dalraria.global.feverNative;

class EmptyResponseNotifier
  implements Runnable
{
  final FileUploadTask owner;

  EmptyResponseNotifier(FileUploadTask task)
  {
    this.owner = task;
  }

  public void run()
  {
    feverNative.feverFileUploadResult(false);
  }
}
