/*
 * Runnable that passes false to feverFileUploadResult; the upload task queues it after an
 * encoding, protocol or I/O exception.
 */
package kr.co.dalraria.global.everytown;

import kr.co.dalraria.global.feverNative;

class NetworkFailureNotifier
  implements Runnable
{
  final FileUploadTask owner;

  NetworkFailureNotifier(FileUploadTask task)
  {
    this.owner = task;
  }

  public void run()
  {
    feverNative.feverFileUploadResult(false);
  }
}
