/*
 * Puts a folder first in a class loader's native library search by reflection. It reads the
 * loader's pathList object, moves or inserts the folder at index 0 of its nativeLibraryDirectories
 * and appends the system directories. It then rebuilds nativeLibraryPathElements through
 * makePathElements. Fields and the method are looked up by name through WLCGShareReflectUtil, and
 * the declared reflection exceptions propagate to the caller.
 */
package app.codec.keyframe;

import com.obrevo.utils.WLCGShareReflectUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class NativeLibraryPathInjector {

    public static void addNativeLibraryDir(ClassLoader loader, File folder)
            throws IllegalAccessException, NoSuchFieldException, InvocationTargetException,
            NoSuchMethodException {

        /* Find the field 'pathList' in the ClassLoader */
        Object pathList = WLCGShareReflectUtil.findField(loader, "pathList").get(loader);

        /* get the list of paths where to find native libraries */
        List<File> newNativeLibraryDirectories = (List<File>) WLCGShareReflectUtil.findField(pathList, "nativeLibraryDirectories")
                .get(pathList);

        // A null field yields a fresh local list; that list feeds the rebuilt elements but is
        // never written back to the field.
        if (newNativeLibraryDirectories == null)
            newNativeLibraryDirectories = new ArrayList<File>(2);


        // Any existing entry equal to folder is removed first, so the folder appears once, at the
        // front.
        for (Iterator<File> it = newNativeLibraryDirectories.iterator(); it.hasNext(); ) {
            final File libDir = it.next();
            if (folder.equals(libDir)) {
                it.remove();
                break;
            }
        }

        newNativeLibraryDirectories.add(0, folder);

        /* get the list of paths where to find native system libraries */
        List<File> systemNativeLibraryDirectories = (List<File>) WLCGShareReflectUtil.findField(pathList, "systemNativeLibraryDirectories").get(pathList);

        if (systemNativeLibraryDirectories == null)
            systemNativeLibraryDirectories = new ArrayList<File>(2);

        int allNativeLibraryDirectoriesSize = newNativeLibraryDirectories.size() + systemNativeLibraryDirectories.size() + 1;
        List<File> allNativeLibraryDirectories = new ArrayList<File>(allNativeLibraryDirectoriesSize);

        allNativeLibraryDirectories.addAll(newNativeLibraryDirectories);
        allNativeLibraryDirectories.addAll(systemNativeLibraryDirectories);

        // Directories go in order, new ones then system ones, so the injected folder comes before
        // the rest; the errors collected into the fresh IOException list are not inspected.
        Object[] elements = (Object[]) WLCGShareReflectUtil.findMethod(pathList, "makePathElements", List.class, File.class, List.class)
                .invoke(pathList, allNativeLibraryDirectories, null, new ArrayList<IOException>());

        WLCGShareReflectUtil.findField(pathList, "nativeLibraryPathElements").set(pathList, elements);
    }

}
