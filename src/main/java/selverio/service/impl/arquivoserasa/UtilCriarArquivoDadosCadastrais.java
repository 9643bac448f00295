/*
 * Writes two XML registration files for an ArquivoSerasa into a directory. The first carries a
 * company header plus one client entry per listed person, with address, phones and e-mails; the
 * second carries the same header with sequence 2 and no clients. Each EnvoCad tree is marshalled
 * to a string, re-parsed and re-serialized with two-space indentation by converterXml, then
 * written. Both names join "ACPO107_", the first eight characters of the company's refined CNPJ,
 * the fixed "_62173620_" segment, today's date as yyyyMMdd, and "_00001.xml" or "_00002.xml".
 */
package selverio.service.impl.arquivoserasa;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.ArquivoSerasa;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.PessoaArquivoSerasa;
import com.touchcomp.basementorclientwebservices.arquivoserasa.model.Cli;
import com.touchcomp.basementorclientwebservices.arquivoserasa.model.EndCli;
import com.touchcomp.basementorclientwebservices.arquivoserasa.model.EndEtnCli;
import com.touchcomp.basementorclientwebservices.arquivoserasa.model.EnvoCad;
import com.touchcomp.basementorclientwebservices.arquivoserasa.model.TelCli;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import selverio.utilities.impl.xmlmarshaller.UtilitiesXMLMarshaller;

public class UtilCriarArquivoDadosCadastrais {

    public static void criarArquivoDadosCadastrais(ArquivoSerasa arquivoSerasa, File caminho) throws Exception {

        // substring(0, 8) requires the refined company CNPJ to have at least eight characters, or
        // StringIndexOutOfBoundsException is raised before any file is created; a refined
        // 12345678000199 gives the segment 12345678.
        PrintWriter writer1 = new PrintWriter(new File(caminho.getAbsolutePath()+File.separator+"ACPO107_"+ToolString.refina(arquivoSerasa.getEmpresa().getPessoa().getComplemento().getCnpj()).substring(0, 8)+"_62173620_"+ToolDate.dateToStr(new Date(), "yyyyMMdd")+"_00001.xml"));
        writer1.write(converterXml(new UtilitiesXMLMarshaller().mashall(criarEnvoCad1(arquivoSerasa))));
        writer1.flush();
        writer1.close();

        PrintWriter writer2 = new PrintWriter(new File(caminho.getAbsolutePath()+File.separator+"ACPO107_"+ToolString.refina(arquivoSerasa.getEmpresa().getPessoa().getComplemento().getCnpj()).substring(0, 8)+"_62173620_"+ToolDate.dateToStr(new Date(), "yyyyMMdd")+"_00002.xml"));
        // criarEnvoCad2 sets no client list, so the indented root comes out as one self-closing
        // element; replacing "/>" rewrites it as an opening tag, a newline and an explicit
        // </EnvoCad>.
        writer2.write(converterXml(new UtilitiesXMLMarshaller().mashall(criarEnvoCad2(arquivoSerasa))).replace("/>", ">\n</EnvoCad>"));
        writer2.flush();
        writer2.close();
    }
    
    /**
     * Parses the marshalled string into a DOM and serializes it again with indentation, so the
     * files are pretty-printed whatever layout the marshaller produced; any parse or transform
     * error propagates.
     */
    private static String converterXml(String xml) throws ParserConfigurationException, SAXException, IOException, TransformerConfigurationException, TransformerException {
        
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // the generated XML never carries a DOCTYPE, so external entities are refused
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(new InputSource(new StringReader(xml)));

        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // INDENT alone leaves the width to the processor; this output property fixes it at two
        // spaces.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

        StreamResult result = new StreamResult(new StringWriter());
        DOMSource source = new DOMSource(doc);
        transformer.transform(source, result);
        
        // The full XML is echoed to standard output before the same text is returned.
        System.out.println(result.getWriter().toString());
        return result.getWriter().toString();
    }

    /**
     * Header of the first file: today's date as ddMMyyyy, sequence 1, the ArquivoSerasa identifier
     * as its number, the company name passed through clearSpecialCharacXML and the refined CNPJ.
     */
    private static EnvoCad criarEnvoCad1(ArquivoSerasa arquivoSerasa) {

        EnvoCad envoCad = new EnvoCad();
        envoCad.setDtRms(ToolDate.dateToStr(new Date(), "ddMMyyyy"));
        envoCad.setSeqlRms("1");
        envoCad.setNrRms(arquivoSerasa.getIdentificador().toString());
        envoCad.setNmOgm(ToolString.clearSpecialCharacXML(arquivoSerasa.getEmpresa().getPessoa().getNome()));
        envoCad.setCnpjOgm(ToolString.refina(arquivoSerasa.getEmpresa().getPessoa().getComplemento().getCnpj()));
        envoCad.setCli(criarCli(arquivoSerasa));

        return envoCad;
    }

    /**
     * Builds one Cli per PessoaArquivoSerasa, in list order, so an empty list yields an empty
     * client list. The client type is derived from the same refined CNPJ that fills idfcCli.
     */
    private static List<Cli> criarCli(ArquivoSerasa arquivoSerasa) {
        List<Cli> listCli = new ArrayList<>();
        for (PessoaArquivoSerasa pessoaArquivoSerasa : arquivoSerasa.getPessoaArquivoSerasa()) {
            Cli cli = new Cli();
            cli.setNmCli(ToolString.clearSpecialCharacXML(pessoaArquivoSerasa.getPessoa().getNome()));
            cli.setIdfcCli(ToolString.refina(pessoaArquivoSerasa.getPessoa().getComplemento().getCnpj()));
            cli.setTipCli(UtilityArquisoSerasa.verificarTipoCliente(ToolString.refina(pessoaArquivoSerasa.getPessoa().getComplemento().getCnpj())));
            cli.setEndCli(criarEndCli(pessoaArquivoSerasa));
            cli.setTelCli(criarTelCli(pessoaArquivoSerasa));
            cli.setEndEtnCli(criarEndEtnCli(pessoaArquivoSerasa));
            listCli.add(cli);
        }
        return listCli;
    }

    /**
     * Always returns exactly one address entry, taken from the person's endereco; that address,
     * its cidade and uf must be present, or a NullPointerException stops the whole file.
     */
    private static List<EndCli> criarEndCli(PessoaArquivoSerasa pessoaArquivoSerasa) {
        List<EndCli> listEndCli = new ArrayList<>();
        EndCli endCli = new EndCli();
        endCli.setUfEndCli(pessoaArquivoSerasa.getPessoa().getEndereco().getCidade().getUf().getSigla());
        endCli.setMunEndCli(ToolString.clearSpecialCharacXML(pessoaArquivoSerasa.getPessoa().getEndereco().getCidade().getDescricao()));
        endCli.setCepEndCli(ToolString.refina(pessoaArquivoSerasa.getPessoa().getEndereco().getCep()));
        endCli.setBaiEndCli(ToolString.clearSpecialCharacXML(pessoaArquivoSerasa.getPessoa().getEndereco().getBairro()));
        endCli.setCmptEndCli(ToolString.clearSpecialCharacXML(pessoaArquivoSerasa.getPessoa().getEndereco().getComplemento()));
        endCli.setNrEndCli(ToolString.refina(pessoaArquivoSerasa.getPessoa().getEndereco().getNumero()));
        endCli.setLgrEndCli(ToolString.clearSpecialCharacXML(pessoaArquivoSerasa.getPessoa().getEndereco().getLogradouro()));
        listEndCli.add(endCli);
        return listEndCli;
    }

    /**
     * Checks fone1, fone2, cel1 and cel2 in that order and adds an entry for each that is non-null
     * and non-empty after trim and refina, so 0 to 4 entries. The first two characters become the
     * DDD and the rest the number: a refined 4733334444 gives DDD 47 and number 33334444. A value
     * that refines to one character makes substring(2) throw.
     */
    private static List<TelCli> criarTelCli(PessoaArquivoSerasa pessoaArquivoSerasa) {
        List<TelCli> listTelCli = new ArrayList<>();
        if (pessoaArquivoSerasa.getPessoa().getComplemento().getFone1() != null && ToolString.refina(pessoaArquivoSerasa.getPessoa().getComplemento().getFone1().trim()).length() > 0) {
            TelCli telCli = new TelCli();
            telCli.setNrTelCli(ToolString.refina(pessoaArquivoSerasa.getPessoa().getComplemento().getFone1().trim()).substring(2));
            telCli.setDddTelCli(ToolString.refina(pessoaArquivoSerasa.getPessoa().getComplemento().getFone1().trim()).substring(0, 2));
            listTelCli.add(telCli);
        }
        if (pessoaArquivoSerasa.getPessoa().getComplemento().getFone2() != null && ToolString.refina(pessoaArquivoSerasa.getPessoa().getComplemento().getFone2().trim()).length() > 0) {
            TelCli telCli = new TelCli();
            telCli.setNrTelCli(ToolString.refina(pessoaArquivoSerasa.getPessoa().getComplemento().getFone2().trim()).substring(2));
            telCli.setDddTelCli(ToolString.refina(pessoaArquivoSerasa.getPessoa().getComplemento().getFone2().trim()).substring(0, 2));
            listTelCli.add(telCli);
        }
        if (pessoaArquivoSerasa.getPessoa().getComplemento().getCel1() != null && ToolString.refina(pessoaArquivoSerasa.getPessoa().getComplemento().getCel1().trim()).length() > 0) {
            TelCli telCli = new TelCli();
            telCli.setNrTelCli(ToolString.refina(pessoaArquivoSerasa.getPessoa().getComplemento().getCel1().trim()).substring(2));
            telCli.setDddTelCli(ToolString.refina(pessoaArquivoSerasa.getPessoa().getComplemento().getCel1().trim()).substring(0, 2));
            listTelCli.add(telCli);
        }
        if (pessoaArquivoSerasa.getPessoa().getComplemento().getCel2() != null && ToolString.refina(pessoaArquivoSerasa.getPessoa().getComplemento().getCel2().trim()).length() > 0) {
            TelCli telCli = new TelCli();
            telCli.setNrTelCli(ToolString.refina(pessoaArquivoSerasa.getPessoa().getComplemento().getCel2().trim()).substring(2));
            telCli.setDddTelCli(ToolString.refina(pessoaArquivoSerasa.getPessoa().getComplemento().getCel2().trim()).substring(0, 2));
            listTelCli.add(telCli);
        }
        return listTelCli;
    }

    /**
     * Keeps at most five e-mails, each non-blank, with ativo equal to the SIM value and not
     * already added after trimming; later ones are still scanned but dropped. E.g. " x ", "x" and
     * an inactive "y" yield the single entry "x".
     */
    private static List<EndEtnCli> criarEndEtnCli(PessoaArquivoSerasa pessoaArquivoSerasa) {
        List<EndEtnCli> listEndEtnCli = new ArrayList<>();
        for (EmailPessoa emailPessoa : pessoaArquivoSerasa.getPessoa().getComplemento().getEmails()) {
            if (listEndEtnCli.size() < 5 && emailPessoa.getEmail() != null && emailPessoa.getEmail().trim().length() > 0 && ToolMethods.isEquals(emailPessoa.getAtivo(), EnumConstantsMentorSimNao.SIM.getValue()) && verificarEmailRepetidos(listEndEtnCli, emailPessoa)) {
                EndEtnCli endEtnCli = new EndEtnCli();
                endEtnCli.setEmaiCli(emailPessoa.getEmail().trim());
                listEndEtnCli.add(endEtnCli);
            }
        }
        return listEndEtnCli;
    }

    /**
     * Returns true only when none of the entries added so far holds the trimmed address, by a
     * linear scan of them.
     */
    private static boolean verificarEmailRepetidos(List<EndEtnCli> listEndEtnCli, EmailPessoa emailPessoa) {
        for (EndEtnCli endEtnCli : listEndEtnCli) {
            if (ToolMethods.isEquals(endEtnCli.getEmaiCli(), emailPessoa.getEmail().trim())) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Second-file header: the same fields as criarEnvoCad1 but with sequence 2 and no Cli list,
     * which leaves the root element empty; both headers must stay in step.
     */
    private static EnvoCad criarEnvoCad2(ArquivoSerasa arquivoSerasa) {
        EnvoCad envoCad = new EnvoCad();
        envoCad.setDtRms(ToolDate.dateToStr(new Date(), "ddMMyyyy"));
        envoCad.setSeqlRms("2");
        envoCad.setNrRms(arquivoSerasa.getIdentificador().toString());
        envoCad.setNmOgm(ToolString.clearSpecialCharacXML(arquivoSerasa.getEmpresa().getPessoa().getNome()));
        envoCad.setCnpjOgm(ToolString.refina(arquivoSerasa.getEmpresa().getPessoa().getComplemento().getCnpj()));
        return envoCad;
    }

}
