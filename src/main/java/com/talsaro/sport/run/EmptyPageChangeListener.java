/*
 * Supplies RunTabView with a WebViewContainer progress listener that ignores every progress update
 * while keeping a reference to the owning tab view.
 */
package com.talsaro.sport.run;

import com.talsaro.sport.widget.WebViewContainer;

    class EmptyPageChangeListener implements WebViewContainer.OnProgressListener {
        
          final RunTabView tabView;
        
          EmptyPageChangeListener(RunTabView tabView) {
              super();
              this.tabView = tabView;
          }

        @Override
        public void onProgress(int percentage) {
            
        }
    }
