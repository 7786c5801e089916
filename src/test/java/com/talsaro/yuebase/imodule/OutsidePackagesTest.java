/*
 * Checks under Robolectric that the application has started Fresco. It also checks that the
 * bundled pinyin module is registered with ModuleMgr and does the conversion: Chinese characters
 * become lowercase pinyin with no tones or separators, and ASCII letters and digits pass through
 * unchanged.
 */
package com.talsaro.yuebase.imodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.yuebase.imodule.base.ModuleMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutsidePackagesTest {

    @Test
    public void bundledModulesComeThroughThePluginHostAndServedLibrariesWork() {
        // the Application has set up the image pipeline
        assertNotNull(Fresco.getImagePipeline());
        assertNotNull(Fresco.newDraweeControllerBuilder());
        // the plug-in host reports the bundled pinyin module; its work is done by the served pinyin4j
        assertNotNull(AppInstance.moduleMgr().moduleOfPackage(ModuleMgr.kPkgPinYin));
        // Each character gives its syllable, joined with no space.
        assertEquals("zhangsan", ModuleHub.modulePinyin().getPingYin("张三"));
        assertEquals("a1", ModuleHub.modulePinyin().getPingYin("a1"));
    }
}
