/*
 * Runs the combine flow from start to finish. It builds a client context from the config file,
 * uploads each input and records what the upload returns for it, then requests a combined file. It
 * then resolves that file's download URI and writes the file to the output path. Every call gets
 * the same context, and the steps must run in this order because each one uses the result of the
 * step before it.
 */
package example;

import com.adobe.platform.operation.ClientContext;
import com.adobe.platform.operation.internal.FileRefImpl;
import com.adobe.platform.operation.internal.InternalClientContext;
import com.adobe.platform.operation.internal.api.FileUploadDownloadApi;
import com.adobe.platform.operation.internal.api.PDFActionApi;
import com.adobe.platform.operation.internal.options.CombineOperationInput;
import com.adobe.platform.operation.io.FileRef;
import com.adobe.platform.operation.pdfops.options.PageRanges;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Combines PDF files into one.
 * Arguments: the config file, the output path, then the PDF files to combine, in order.
 */
public class CombinePdfs {

    public static void main(String[] args) throws Exception {
        InternalClientContext context = (InternalClientContext) ClientContext.createFromFile(args[0]);

        List<CombineOperationInput> inputs = new ArrayList<>();
        Map<FileRef, String> uploadedFileMap = new HashMap<>();
        // Inputs start at args[2], and their order in the list follows the order of the arguments.
        for (int i = 2; i < args.length; i++) {
            FileRef input = FileRef.createFromLocalFile(args[i]);
            uploadedFileMap.put(input, FileUploadDownloadApi.upload(context, (FileRefImpl) input));
            // An empty PageRanges takes all pages of the input.
            inputs.add(new CombineOperationInput(input, new PageRanges()));
        }

        String resultUri = PDFActionApi.getCombinedFileUri(context, "combined.pdf", inputs, uploadedFileMap);
        String downloadUri = FileUploadDownloadApi.getDownloadUri(context, resultUri);
        FileUploadDownloadApi.download(context, downloadUri, args[1]);
        System.out.println("Combined PDF saved to " + args[1]);
    }
}
