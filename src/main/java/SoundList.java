import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;
import java.util.Hashtable;

public class SoundList {  // loads clips in the background, keeps them by name

  Applet applet;
  URL baseURL;
  Hashtable<String,AudioClip> clips=new Hashtable<String,AudioClip>();

  public SoundList(Applet applet,URL baseURL)
  {
    this.applet =applet;
    this.baseURL=baseURL;
  }

  public void startLoading(String relativeURL)
  {
    // Hashtable synchronizes these background puts; a null clip would throw in that thread, so
    // getClip stays null.
    new Thread(() -> clips.put(relativeURL,applet.getAudioClip(baseURL,relativeURL))).start();
  }

  public AudioClip getClip(String relativeURL) // null while still loading
  { return clips.get(relativeURL);
  }
}// SoundList
