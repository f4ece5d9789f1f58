package com.calbetra.fk.impl.export;

import com.calbetra.data.DataModel;
import com.calbetra.fk.api.export.ExportFormat;
import com.calbetra.fk.api.export.Exporter;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.impl.model.DocumentImpl;
import com.calbetra.logging.Loggable;
import com.calbetra.model.ModelDefinition;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a session's data through the core exporter registered under the format's name.
 */
public class ExportResponse implements Exporter, Loggable {
    private ExportFormat format;
    
    public ExportResponse(ExportFormat format) {
        super();
        this.format = format;
    }
    
    @Override
    public void export(FormSession session, OutputStream stream) throws IOException {
        // Any failure, including a failed cast or an unknown format name, is logged and reaches
        // the caller as an IOException; the stream may hold partial output.
        try {
            DocumentImpl document = (DocumentImpl) session;

            ModelDefinition modelDef = document.getModelDef();
            DataModel data = document.getDataModel();
                      
            document.getCore().getExporter(format.getName()).exportData(modelDef, data, stream);
        } catch (Exception e) {
            getLogger().error("#exportData: error", e);
            throw new IOException("export in format " + format.getName() + " failed", e);
        }
    }

}
