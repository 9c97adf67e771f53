/*
 * Reads a DNA FASTA file into an ordered map from header to sequence, using BioJava's FastaReader.
 * load checks that the file exists, then builds the reader and returns the map it produces. The
 * fields hold only the objects of the latest call and are replaced on each call.
 */
package org.example;

import java.io.EOFException;
import java.io.File;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.biojava.nbio.core.sequence.DNASequence;
import org.biojava.nbio.core.sequence.compound.AmbiguityDNACompoundSet;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;
import org.biojava.nbio.core.sequence.io.DNASequenceCreator;
import org.biojava.nbio.core.sequence.io.FastaReader;
import org.biojava.nbio.core.sequence.io.GenericFastaHeaderParser;
import org.biojava.nbio.core.util.InputStreamProvider;

public class LoadSequence {
		
	private File f = null;
	private InputStreamProvider isp = null;
	private InputStream inStream = null;
	private AmbiguityDNACompoundSet ambiguityDNACompoundSet = null; 
	private FastaReader<DNASequence, NucleotideCompound> fastaReader = null;
	private LinkedHashMap<String, DNASequence> dnaSequences = null;
	
	/**
	 * 加载基因组序列
	 * @param sfilePath 基因组序列文件路径
	 */
	public LinkedHashMap<String, DNASequence> load(String sfilePath) {
		
		f = new File(sfilePath);
		
		//基因组序列文件路径不存在
		if(!f.exists()) {
			System.err.println("File does not exist " + sfilePath);
			// A missing file is the only case that returns null to the caller. Every read failure
			// below ends the process instead.
			return null;
		}
		
		try {
			System.out.println("Loading Sequences...");
			
			//读取FASTA序列
			isp = new InputStreamProvider();
			inStream = isp.getInputStream(f);
			// The ambiguity compound set lets IUPAC codes such as N be read rather than rejected.
			ambiguityDNACompoundSet = AmbiguityDNACompoundSet.getDNACompoundSet();
			fastaReader = new FastaReader<DNASequence, NucleotideCompound>(inStream, new GenericFastaHeaderParser<DNASequence, NucleotideCompound>(), new DNASequenceCreator(ambiguityDNACompoundSet));
			// process reads every record at once. The LinkedHashMap keeps the file's record order,
			// so callers iterate records in that order.
			dnaSequences = fastaReader.process();
			
			return dnaSequences;
			
	    } catch (EOFException eofException) {
            System.err.println("No sequence");
            System.exit(1);
        }catch (Exception exception) {
            System.err.println("Loading failed. Reason: " + exception.getMessage());
            System.exit(1);
        }
		
		
		return null;
	}
	
	public LoadSequence() {
		
	}
}
