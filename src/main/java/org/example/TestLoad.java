/*
 * Builds circRNA sequences from exon coordinates. getSeq loads a genome FASTA with BioJava's
 * FastaReader and reads a tab-separated exon table. It groups consecutive rows by transcript and
 * joins the genome slices of each group's exons into one record named <transcript>_BSJ. The
 * records gather in a StringBuilder and are written to ./circ.fa only after the whole table is
 * processed. A missing genome file or a failed table pass returns null, and a failure while
 * loading the genome ends the process.
 */
package org.example;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.biojava.bio.seq.DNATools;
import org.biojava.bio.symbol.SymbolList;
import org.biojava.nbio.core.sequence.DNASequence;
import org.biojava.nbio.core.sequence.compound.AmbiguityDNACompoundSet;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;
import org.biojava.nbio.core.sequence.io.DNASequenceCreator;
import org.biojava.nbio.core.sequence.io.FastaReader;
import org.biojava.nbio.core.sequence.io.GenericFastaHeaderParser;
import org.biojava.nbio.core.util.InputStreamProvider;

public class TestLoad {
	
	        /**
             * <p> 根据外显子坐标从基因组提取circRNA序列并写入./circ.fa
             * </p>
	         * @param bedFilePath bed格式的circRNA文件
	         * @param sfilePath 基因组序列文件
	         * @return 输出文件路径
	         */
	    public String getSeq(String bedFilePath,String sfilePath) {


			File f = null;
			InputStreamProvider isp = null;
			InputStream inStream = null;
			AmbiguityDNACompoundSet ambiguityDNACompoundSet = null;
			FastaReader<DNASequence, NucleotideCompound> fastaReader = null;
			LinkedHashMap<String, DNASequence> dnaSeq = null;

			StringBuilder outSeq = new StringBuilder();

	        // This path is returned even when the write below fails, since that failure is only
	        // printed.
	        String writePath = "./circ.fa";

			f = new File(sfilePath);
			
			//基因组序列文件路径不存在
			if(!f.exists()) {
				System.err.println("File does not exist " + sfilePath);
				return null;
			}

			try{
				//读取FASTA序列
				isp = new InputStreamProvider();
				inStream = isp.getInputStream(f);
				ambiguityDNACompoundSet = AmbiguityDNACompoundSet.getDNACompoundSet();
				fastaReader = new FastaReader<DNASequence, NucleotideCompound>(inStream, new GenericFastaHeaderParser<DNASequence, NucleotideCompound>(), new DNASequenceCreator(ambiguityDNACompoundSet));
				dnaSeq = fastaReader.process();

				//读取bed文件内容
	            FileReader fr = null;
	            BufferedReader br = null;
	            try {
	                fr = new FileReader(bedFilePath);
	                br = new BufferedReader(fr);
	                
	                String line = "";
	                String[] arrs = null;

	                //临时存放trans name  ,chr name  and  交换chromStart and  chromEnd
	                String trans = "";
	                String chr = "";
	                String start;
	                String end;

	                List<String> exonStart = new ArrayList<String>();
	                List<String> exonEnd = new ArrayList<String>();

	                while ((line = br.readLine()) != null) {
	                    // Expected tab-separated columns: 0 transcript, 1 chromosome, 4 start, 5
	                    // end, 6 strand. A shorter line throws, and getSeq then returns null without
	                    // writing.
	                    arrs = line.trim().split("\t");
	                    start = arrs[4];
	                    end = arrs[5];
	                    
                        // On '-' rows the two coordinates are stored in swapped order, end first.
                        if(arrs[6].equals("-")){
                            start  = arrs[5];
                            end = arrs[4];
                        }


	                    // A row joins the current group only when its transcript equals the
	                    // previous row's, so a transcript's rows must be adjacent. A transcript
	                    // split into two runs yields two records with the same header.
	                    if(trans.equals(arrs[0])) {

                            // The genome key is the chromosome name, a space, then the name with
                            // every "chr" removed: chr7 gives "chr7 7". It must equal a header key
                            // that FastaReader built from the genome, or the lookup finds nothing.
                            // Because chr is reset on every row, a group uses its last row's
                            // chromosome.
                            chr = arrs[1]+" "+arrs[1].replaceAll("chr","");
                            trans = arrs[0];
                            exonStart.add(start);
                            exonEnd.add(end);

                        }else if(chr.equals("")){
                            // chr is empty only before the first row, because every assignment
                            // adds a space, so this branch starts the first group.
                            chr = arrs[1]+" "+arrs[1].replaceAll("chr","");
                            trans = arrs[0];
                            exonStart.add(start);
                            exonEnd.add(end);
		                }else {
	                        // A new transcript closes the previous group. That group is sliced
	                        // with the stored chr and exon lists before they are overwritten with
	                        // this row, so this order of steps must be kept.
	                        String seq = dnaSeq.get(chr).toString();

                            String   circ = trans+"_BSJ";
	                        //	根据外显子坐标提取序列
	                        String tempSeq ="";
	                        // The whole chromosome becomes a SymbolList for each group. subStr
	                        // counts from 1 and includes both ends, and the slices are joined in
	                        // row order. For example, exons 101-103 and 201-205 give 3 + 5 = 8
	                        // bases.
	                        SymbolList chrSeq = DNATools.createDNA(seq);
	                        for( int i = 0; i < exonStart.size(); i++) {
	                            tempSeq += chrSeq.subStr(Integer.parseInt(exonStart.get(i)), Integer.parseInt(exonEnd.get(i)));
	                        }
	                        String circForline = ">"+ circ +"\n"+tempSeq+"\n";
	                        outSeq.append(circForline);
	                        exonStart.clear();
                            exonEnd.clear();

	                        chr = arrs[1]+" "+arrs[1].replaceAll("chr","");
	                        trans = arrs[0];
	                        exonStart.add(start);
	                        exonEnd.add(end);
	                    }
	                }
	                //最后一个数据为chr pattern exon
	                //重复上述步骤
                    String seq = dnaSeq.get(chr).toString();
                    // The loop never flushes the final group, so it is written here. With an empty
                    // bed file, chr is still empty, the lookup finds nothing, and the exception
                    // handler returns null.
                    if(!seq.equals("")){

                        String   circ = trans+"_BSJ";
                        //	根据外显子坐标提取序列
                        String tempSeq ="";
                        SymbolList chrSeq = DNATools.createDNA(dnaSeq.get(chr).toString());
                        for( int i = 0; i < exonStart.size(); i++) {
                            tempSeq += chrSeq.subStr(Integer.parseInt(exonStart.get(i)), Integer.parseInt(exonEnd.get(i)));
                        }
                        String circForline = ">"+ circ +"\n"+tempSeq+"\n";
                        outSeq.append(circForline);

                        exonStart.clear();
                        exonEnd.clear();
                    }

                    }catch (Exception ex) {
	                ex.printStackTrace();
	                return null;
	            }finally {
	                try {
	                    if (null != br) {
	                        br.close();
	                    }
	                    if (null != fr) {
	                        fr.close();
	                    }
	                } catch (IOException ioException) {
	                    ioException.printStackTrace();
	                }
	            }
	        // The file is written only when every row was read and sliced.
	        try {
	            FileWriter writer = new FileWriter(writePath);
	            writer.write("");
	            writer.write(outSeq.toString());
	            writer.flush();
	            writer.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }

        } catch (EOFException eofException) {
            // Only the genome read and its setup reach these handlers. The table pass and the
            // write catch their own exceptions.
            System.err.println("No sequence");
            System.exit(1);
            return null;
        }catch (Exception exception) {
            System.err.println("Loading failed. Reason: " + exception.getMessage());
            System.exit(1);
            return null;
        }

			return writePath;
	    }
}
