// Stand-in for the applet's host (a browser's Java plug-in or the JDK's appletviewer, both gone
// by Java 17): opens one page's applet in a Frame and does the host's part, no more.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub, AppletContext {

  Map<String,String> params=new HashMap<String,String>();
  URL base;
  Frame frame=new Frame();
  Applet applet;

  public AppletViewer(String page) throws Exception
  {
    Path path=Path.of(page).toAbsolutePath();
    base=path.getParent().toUri().toURL();
    Map<String,String> tag=null;
    Pattern attribute=Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|([^\\s\"]+))");
    Matcher t=Pattern.compile("<(applet|param)\\s([^>]*)>",Pattern.CASE_INSENSITIVE)
                     .matcher(Files.readString(path));
    while(t.find())
    {
      Map<String,String> a=new HashMap<String,String>();
      Matcher m=attribute.matcher(t.group(2));
      while(m.find()) a.put(m.group(1).toLowerCase(),m.group(2)!=null?m.group(2):m.group(3));
      if(t.group(1).equalsIgnoreCase("applet")) tag=a;
      else params.put(a.get("name").toLowerCase(),a.get("value"));
    }
    applet=(Applet)Class.forName(tag.get("code").replaceFirst("\\.class$",""))
                        .getDeclaredConstructor().newInstance();
    applet.setStub(this);
    applet.setVisible(false);   // no paint before init() is done
    frame.add(applet);
    frame.addNotify();
    Insets in=frame.getInsets();
    frame.setSize(Integer.parseInt(tag.get("width"))+in.left+in.right,
                  Integer.parseInt(tag.get("height"))+in.top+in.bottom);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e)
      {
        applet.stop();
        applet.destroy();
        System.exit(0);
      }
    });
    frame.setVisible(true);     // createImage needs a displayable applet
    applet.init();
    applet.setVisible(true);
    frame.validate();
    applet.start();
  }

  public static void main(String[] args) throws Exception
  { new AppletViewer(args[0]);
  }

  // AppletStub
  public boolean isActive() { return true; }
  public URL getDocumentBase() { return base; }
  public URL getCodeBase() { return base; }
  public String getParameter(String name) { return params.get(name.toLowerCase()); }
  public AppletContext getAppletContext() { return this; }
  /**
   * Ignored here, so the applet keeps the size from the page's width and height.
   */
  public void appletResize(int width,int height) {}

  // AppletContext
  public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return null; }
  public void showDocument(URL url) {}
  public void showDocument(URL url,String target) {}
  /**
   * Status text goes to the frame title here, not to a status line.
   */
  public void showStatus(String status) { frame.setTitle(status); }
  public void setStream(String key,InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return null; }
}// AppletViewer
