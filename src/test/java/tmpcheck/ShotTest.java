package tmpcheck;
import android.graphics.*; import android.view.View; import android.app.Activity;
import org.junit.Test; import org.junit.runner.RunWith;
import org.robolectric.*; import org.robolectric.annotation.*;
import java.io.*;
import com.brimemex.cloudgame.LocalTestSupport;
import com.brimemex.cloudgame.client_core.ui.HomeActivity;
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShotTest {
  static void shot(Activity a, String n) throws Exception {
    View root = a.getWindow().getDecorView();
    Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(b)); b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/" + n + ".png"));
  }
  static void print(View v, String ind) {
    String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
    System.out.println(ind + v.getClass().getSimpleName() + id + " " + v.getWidth() + "x" + v.getHeight() + " a=" + v.getAlpha() + " tx=" + v.getTranslationX()+ " ty=" + v.getTranslationY() + (v.getVisibility()==View.VISIBLE?"":" hidden"));
    if (v instanceof android.view.ViewGroup) { android.view.ViewGroup g=(android.view.ViewGroup)v; for (int i=0;i<g.getChildCount();i++) print(g.getChildAt(i), ind+"  "); }
  }
  @Test public void home() throws Exception {
    LocalTestSupport.startNetwork();
    HomeActivity home = LocalTestSupport.signIn("shot-user");
    for (int i = 0; i < 20; i++) org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    shot(home, "shot-home");
    print(home.getWindow().getDecorView(), "");
    View ctrl = home.findViewById(com.brimemex.cloudgame.client_core.R.id.layoutCtrl);
    Bitmap b2 = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
    Canvas c2 = new Canvas(b2); c2.drawColor(Color.DKGRAY); ctrl.draw(c2); b2.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/shot-ctrl.png"));
    System.out.println("layer ctrl=" + ctrl.getLayerType() + " launch=" + ((View) ctrl.getParent()).getLayerType() + " fg=" + ((android.widget.FrameLayout) ctrl.getParent()).getForeground() + " willNotDraw=" + ctrl.willNotDraw() + " dirty=" + ctrl.isDirty());
    Bitmap b3 = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
    ((View) ctrl.getParent()).draw(new Canvas(b3)); b3.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/shot-launch.png"));
    View bg = home.findViewById(com.brimemex.cloudgame.client_core.R.id.ivBackground);
    System.out.println("Z bg=" + bg.getZ() + " ctrl=" + ctrl.getZ() + " parentDraw=" + ((android.view.ViewGroup) ctrl.getParent()).getClass());
    home.findViewById(com.brimemex.cloudgame.client_core.R.id.btnRecharge).performClick();
    LocalTestSupport.waitFor(() -> false == false);
    for (int i = 0; i < 30; i++) org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
        View root = ((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1,root.getWidth()), Math.max(1,root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b)); b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/shot-pay.png"));
      }
    }
  }
}
