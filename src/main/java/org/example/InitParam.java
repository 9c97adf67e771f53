/*
 * Turns the command-line arguments into the three values the program needs, using Apache Commons
 * CLI. parse declares -i, -g, -o and -h and parses the arguments once. It then handles help and
 * checks the two inputs by hand. Help or any argument error ends the process, so a returned array
 * always holds values for -i and -g.
 */
package org.example;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * 初始化程序参数.
 *
 */
public class InitParam {
    /**
     * <p>Description:
     * 	解析输入参数.
     * 1)-g基因组序列文件
     * 2)-i circRNA注释gtf文件
     * 3)输出circRNA翻译结果文件
     */
	public String[] parse(String[] args) {
        
		String cirFilePath = "";
        String gfilePath = "";
        // Output name used when -o is absent. finder adds fixed suffixes to it inside out_ORF, so
        // it is a name prefix, not a full path.
        String cfilePath = "trCirit";

		//判断参数是否满足要求
        Option i = Option.builder("i").longOpt("input").argName("file").required(false).hasArg().desc("Input Cirit_anno.gtf file").build();
		Option g = Option.builder("g").longOpt("input2").argName("file2").required(false).hasArg().desc("Input genoeme.fa file").build();
        Option o = Option.builder("o").longOpt("output").argName("file").required(false).hasArg()
        		.desc("name of output file.\nBy default, the output file is put in current directory, named \"CircRNAs_Cirit.fa\"")
        		.build();
        Option h = Option.builder("h").longOpt("help").required(false).hasArg(false).desc("Print help").build();
        
        
        Options options = new Options();
        options.addOption(i);
        options.addOption(g);
        options.addOption(o);
        options.addOption(h);
        
        
        // All four options are declared optional, so DefaultParser does not throw for a missing -i
        // or -g before the -h check below can print help. The two inputs are required by the
        // checks that follow instead.
        DefaultParser parser = new DefaultParser();
        
        try {
            CommandLine cmd = parser.parse( options, args);
	                                
            //print help
			if (cmd.hasOption('h') || args.length == 0) {
				// A run with no arguments at all is treated like -h and exits with status 0.
				HelpFormatter formatter = new HelpFormatter();
				formatter.printHelp("java -jar trCirit_ORF.jar -i <Cirit_anno.gtf> -g <genoeme.fa> -o <output_file> ", options);
				System.exit(0);
			}
			
			//判断和赋值 -i
            if (cmd.hasOption('i')) {
				cirFilePath = cmd.getOptionValue('i');
			} else {
				// Every argument error, including the parse failure below, exits with status 1.
				System.err.println("Parsing failed. Reason: Missing required option: i");
				System.exit(1);
	        }
            //判断和赋值 -g
            if (cmd.hasOption("g")) {
				gfilePath = cmd.getOptionValue("g");
			} else {
				System.err.println("Parsing failed. Reason: Missing required option: g");
				System.exit(1);
	        }

            //判断和赋值 -o
			if (cmd.hasOption('o'))
				cfilePath = cmd.getOptionValue('o');
            
		  
        } catch (ParseException parseException) {
            System.err.println(
            "Parsing failed. Reason: " + parseException.getMessage());
            System.exit(1);
            // Not reached in practice because System.exit does not return, but the method still
            // needs a return on this path.
            return null;
        }

        // The order is fixed: index 0 is the -i annotation, 1 is the -g genome and 2 is the output
        // prefix. main reads them by these positions.
        return new String[] {cirFilePath, gfilePath, cfilePath};
        
	}
}
