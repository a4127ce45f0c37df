/*
 * Runnable that passes its stored path to the owning upload task's
 * nativeBridge.setCaptureImagePath on whichever thread runs it.
 */
package kr.co.dalraria.global.everytown;

class CapturePathSetter
  implements Runnable
{
  private final String path;
  final FileUploadTask owner;

  CapturePathSetter(FileUploadTask task, String path)
  {
    this.owner = task;
    this.path = path;
  }

  public void run()
  {
    this.owner.nativeBridge.setCaptureImagePath(this.path);
  }
}
