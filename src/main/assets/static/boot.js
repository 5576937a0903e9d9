window.xinxinAssets = true;
