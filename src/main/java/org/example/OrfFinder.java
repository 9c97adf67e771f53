/*
 * Finds open reading frames in circular RNA sequences. getSeq2 runs gffread to write the
 * transcript sequences to cirit_anno.fa. finder then loads that FASTA through LoadSequence and
 * scans each record on both strands with one overlapping regular expression. It splits the hits
 * into ORFs found within one copy of the sequence and ORFs that appear only when the circle is
 * read past its end into its start. The four result sets are built as FASTA text and written to
 * four files under out_ORF. array is a separate string reversal helper.
 */
package org.example;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.biojava.nbio.core.sequence.DNASequence;

public class OrfFinder {

	 /**
		 * <p>Description:
		 * 	调用gffread根据注释文件提取转录本序列.
		 * @param cirFilePath  组装的circRNA注释文件
		 * @param sfilePath  基因组序列文件
		 * @return 提取得到的序列文件路径，失败时为null
		 */

	    public static String getSeq2(String cirFilePath,String sfilePath) {
			
			//声明一个输入循环circRNA的FASTA格式文件
			String expfilePath = "cirit_anno.fa";
			
			try {
				// 直接传递参数，不经过shell解析
				String[] res = {"gffread", cirFilePath, "-g", sfilePath, "-w", expfilePath};
				System.out.println(String.join(" ", res));

				// gffread's -w option writes the spliced exon sequence of each transcript in the
				// annotation to expfilePath.
				String result = CommandUtil.run(res);
				System.out.println(result);
	
		        System.out.println("gffread Done!");
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("gffread Erro!");
				return null;
			}
			// The returned name is the file that main hands to finder. An IOException above
			// returns null instead, and main then skips finder.
			return expfilePath;
	    }
	    

	    public void finder(String circSeqPath,String outputFile) {


	    	LoadSequence seq = new LoadSequence();
			LinkedHashMap<String, DNASequence> circSeq = seq.load(circSeqPath);
			// load returns null only for a missing file, which it has already reported.
			if(circSeq == null) {
				System.exit(1);
			}
			
			// These four strings collect FASTA text for all records. The plain names hold
			// reverse-complement results and the names ending in S hold forward-strand results.
			// Each string goes to its own file at the end.
			String circOrf = "";
			String circOrfBSJ = "";
			String circOrfS = "";
			String circOrfBSJS = "";

	        //	遍历每一条circSeq
			for(Map.Entry<String, DNASequence> entry : circSeq.entrySet()){
				
				String fullSeqS = entry.getValue().toString().toUpperCase();
				// Reading the circle as two or three copies placed end to end lets the pattern see
				// frames that run through the join of the sequence's end to its start. Take the
				// circle TAGCCATG: the single copy has an ATG with no stop after it. The doubled
				// TAGCCATGTAGCCATG yields ATGTAG across the join.
				String doubleSeqS = fullSeqS+fullSeqS;
				String tripleSeqS = fullSeqS+fullSeqS+fullSeqS;
				
				// The second strand is the reverse complement, repeated the same way.
				String fullSeqR = entry.getValue().getReverseComplement().getSequenceAsString().toUpperCase();
				String doubleSeqR = fullSeqR+fullSeqR;
				String tripleSeqR = fullSeqR+fullSeqR+fullSeqR;
				
				String id = entry.getKey();




				// Pre-filter: either strand must hold a start and a stop codon. The forward-strand
				// scan nested below has its own check.
				if((tripleSeqR.contains("ATG") && (tripleSeqR.contains("TAG") | tripleSeqR.contains("TAA")  | tripleSeqR.contains("TGA") ))
						|| (tripleSeqS.contains("ATG") && (tripleSeqS.contains("TAG") | tripleSeqS.contains("TAA")  | tripleSeqS.contains("TGA") ))) {
						
						ArrayList<String> matchStrings =  new ArrayList<String>();
						ArrayList<String> matchBSJ =  new ArrayList<String>();

						//////////获取第二条链上的ORF
						//定义正则表达式
		                Pattern pt = Pattern.compile("(?=(ATG(?:(?!TAA|TAG|TGA)...)*(?:TAA|TAG|TGA)))");
		                // The pattern sits inside a zero-width lookahead with a capture group, so
		                // each find() consumes nothing and the next attempt starts one base later.
		                // Every ATG is therefore tried, including overlapping and nested ORFs.
		                // From an ATG the pattern takes whole codons that are not stops, then the
		                // first in-frame stop. An ATG with no in-frame stop before the string ends
		                // gives no hit. group(1) holds the ORF itself.
		                Matcher mt =pt.matcher(fullSeqR);
		                Matcher mtDouble = pt.matcher(doubleSeqR);
		                Matcher mtTriple = pt.matcher(tripleSeqR);

		                //正则表达式匹配
		                while (mt.find()) {
		                    matchStrings.add(mt.group(1));
		                }

		                while(mtDouble.find()) {
		                	// Hits from the doubled copy that already occur among the single-copy
		                	// hits are dropped, so matchBSJ keeps the frames that need the join.
		                	// The check compares sequence text, not position.
		                	if(!matchStrings.contains(mtDouble.group(1))) {
		                		matchBSJ.add(mtDouble.group(1));
		                	}
		                }
		                while(mtTriple.find()) {
		                	if(!matchStrings.contains(mtTriple.group(1)) && !matchBSJ.contains(mtTriple.group(1))) {
		                		matchBSJ.add(mtTriple.group(1));
		                	}
		                }

		                //创建一个list去掉重复的ORF
		                int i=0;
		                int j=0;
		                ArrayList<String> uniqueStrings = new ArrayList<String>();
		                ArrayList<String> uniqueBSJ = new ArrayList<String>();
		                
						for(String str2 : matchStrings) {
							// The length includes the stop codon, and every hit is a whole number
							// of codons, so the shortest ORF kept is 51 bases, or 17 codons.
							if(str2.length()>=50 && !uniqueStrings.contains(str2)) {
								
								uniqueStrings.add(str2);
								i++;
								// Headers read >id.1, >id.2 and so on, and junction hits below use
								// >id.BSJ.1. The forward strand reuses the same scheme, so the R
								// and S files can hold identical headers.
								circOrf +=">" + id + "."+Integer.toString(i)+"\n"+ str2 +"\n";
							}
						}

		                for(String str2 : matchBSJ) {
		                	if( str2.length()>=50 && !uniqueBSJ.contains(str2)) {
		                		
		                		uniqueBSJ.add(str2);
								j++;
								circOrfBSJ +=">" + id + ".BSJ."+Integer.toString(j)+"\n"+ str2+"\n";
							}
		                }
	                
		                
		               //		遍历正链
		                if(tripleSeqS.contains("ATG") && (tripleSeqS.contains("TAG") | tripleSeqS.contains("TAA")  | tripleSeqS.contains("TGA") )) {
		                	
		                	//	创建一个array用于存放ORF
		                	     matchStrings =  new ArrayList<String>();
		                	     matchBSJ =  new ArrayList<String>();

		        				//正则表达式
		        				 pt = Pattern.compile("(?=(ATG(?:(?!TAA|TAG|TGA)...)*(?:TAA|TAG|TGA)))");

		        				 mt =pt.matcher(fullSeqS);
		        				 mtDouble = pt.matcher(doubleSeqS);
		        				 mtTriple = pt.matcher(tripleSeqS);

		        					while (mt.find()) {
		        			                matchStrings.add(mt.group(1));
		        					}

		        	                while(mtDouble.find()) {
		        	                	if(!matchStrings.contains(mtDouble.group(1))) {
		        	                		matchBSJ.add(mtDouble.group(1));
		        	                	}
		        	                }
		        	                while(mtTriple.find()) {
		        	                	if(!matchStrings.contains(mtTriple.group(1)) && !matchBSJ.contains(mtTriple.group(1))) {
		        	                		matchBSJ.add(mtTriple.group(1));
		        	                	}
		        	                }

		        	                 // The counters and dedup lists restart here, so
		        	                 // forward-strand headers are again numbered from 1.
		        	                 i=0;
		        	                 j=0;
		        	                 uniqueStrings = new ArrayList<String>();
		        	                 uniqueBSJ = new ArrayList<String>();
		        	                
		    						for(String str2 : matchStrings) {
		    							if(str2.length()>=50 && !uniqueStrings.contains(str2)) {
		    								
		    								uniqueStrings.add(str2);
		    								i++;
		    								circOrfS += ">" + id + "."+Integer.toString(i)+"\n"+ str2+"\n";

		    							}
		    						}

		        	                for(String str2 : matchBSJ) {
		        	                	if( str2.length()>=50 && !uniqueBSJ.contains(str2) ) {
		        	                		
		        	                		uniqueBSJ.add(str2);
		    								j++;
		    								circOrfBSJS += ">" + id + ".BSJ."+Integer.toString(j)+"\n"+ str2+"\n";
		    							}
		        	                }
		                }
				}
			}

			//写入反向互补链ORF文件
			try {
			    // The out_ORF directory must already exist. Each file is overwritten, and a
			    // failure ends the process with status 1.
			    FileWriter writer = new FileWriter("out_ORF/"+ outputFile + "Orf_3seqR.fa");
			    // The file content is exactly circOrf, which is empty when no reverse-strand ORF
			    // passed the filters.
			    writer.write("");
			    writer.write(circOrf);
			    writer.flush();
			    writer.close();
			} catch (IOException e) {
			    e.printStackTrace();
			    System.exit(1);
			}
			//写入正链ORF文件
			try {
			    FileWriter writerS = new FileWriter("out_ORF/"+ outputFile + "Orf_3seqS.fa");
			    writerS.write("");
			    writerS.write(circOrfS);
			    writerS.flush();
			    writerS.close();
			} catch (IOException e) {
			    e.printStackTrace();
			    System.exit(1);
			}
            //写入BSJ反向互补链
            try {
                FileWriter writer2 = new FileWriter("out_ORF/"+ outputFile + "OrfBSJ_3seqR.fa");
                writer2.write("");
                writer2.write(circOrfBSJ);
                writer2.flush();
                writer2.close();
            } catch (IOException e) {
                e.printStackTrace();
                System.exit(1);
            }
            //写入BSJ正链文件
            try {
                FileWriter writer2S = new FileWriter("out_ORF/"+ outputFile + "OrfBSJ_3seqS.fa");
                writer2S.write("");
                writer2S.write(circOrfBSJS);
                writer2S.flush();
                writer2S.close();
            } catch (IOException e) {
                e.printStackTrace();
                System.exit(1);
            }

	    }
		/**
		 * 	将字符串反转
		 * @param s 正链序列
		 * @return  反转的字符串
		 */
	    public static String array(String s){
	        // Characters are swapped pairwise from both ends toward the middle, and the middle one
	        // of an odd-length string stays in place. For example, ATGCA becomes ACGTA. Bases are
	        // not complemented.
	        int length = s.length();
	        char[] s1 = s.toCharArray();
	        for (int i = 0; i < length / 2; i++) {
	            //将s[i]和s[length-1-i]交换，完成前后置的倒换
	            s1[i] = s.charAt(length - 1 - i);
	            s1[length - 1 - i] = s.charAt(i);
	        }
	        //将操作过后的字符数组变回为字符串
	        return new String(s1);
	    }



}
