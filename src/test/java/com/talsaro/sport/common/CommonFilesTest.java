package com.talsaro.sport.common;

import static org.junit.Assert.assertEquals;

import com.talsaro.sport.common.domain.YDLocation;
import com.talsaro.sport.common.location.LocationFileLoader;
import com.talsaro.sport.common.utils.ZipUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipFile;

/** Files the app reads and writes itself: a location list, and the log folder it zips for upload. */
public class CommonFilesTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private File write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    @Test
    public void aLocationFileEndingInABlankLineKeepsItsLocations() throws Exception {
        File file = write(dir.newFile("locations"), "116.4,39.9,30\n116.5,40.0,50\n\n");
        LinkedList<YDLocation> locations = LocationFileLoader.loadLocations(file, "UTF-8");
        assertEquals(2, locations.size());
        assertEquals(40.0, locations.get(1).getLatitude(), 0);
        assertEquals(50f, locations.get(1).getRadius(), 0);
    }

    @Test
    public void aZippedFolderHoldsItsFilesWhenItAlsoHoldsASubFolder() throws Exception {
        File logs = dir.newFolder("log");
        write(new File(logs, "a.log"), "first");
        write(new File(logs, "b.log"), "second");
        new File(logs, "old").mkdir();
        File zip = new File(dir.getRoot(), "log.zip");
        ZipUtils.zipFolder(logs.getPath(), zip.getPath());
        ZipFile archive = new ZipFile(zip);
        List<String> names = new ArrayList<String>();
        for (java.util.zip.ZipEntry entry : Collections.list(archive.entries())) {
            names.add(entry.getName());
        }
        archive.close();
        Collections.sort(names);
        assertEquals("[a.log, b.log]", names.toString());
    }
}
