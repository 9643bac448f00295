/*
 * Builds a fixed-width text file from an ArquivoNIS: a header block about the company, one group
 * of detail records per Colaborador with personal, document, address and employment data, and a
 * trailer with the file name and a record count. Each block is written into its own temporary file
 * in the order header, detail, trailer, and the three files are then joined into one output named
 * from the emission date and vo's sequence number. Every record uses the same frame of fields. Two
 * instance counters number the records: one runs across the whole file and one restarts for each
 * block or collaborator. Missing required collaborator data stops generation with an
 * ExceptionService that names the collaborator.
 */
package selverio.service.impl.arquivonis;

import selverio.model.vo.ArquivoNIS;
import selverio.model.vo.Colaborador;
import selverio.model.vo.EstadoCivil;
import selverio.model.vo.RacaCor;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

/**
 * Both record counters are instance fields, so one instance produces one file at a time; two
 * overlapping calls would advance the same counters and mix their numbering.
 */
public class ArquivoNISWritter {

    /**
     * Used only to record an IOException before gerarArquivoNIS rewraps it.
     */
    private TLogger logger = TLogger.get(this.getClass());
    /**
     * Running record number for the whole output, starting at 1; getNrOrdemRegistro returns the
     * current value and then increments it, and gerarArquivoNIS sets it back to 1 so a reused
     * instance starts again from 1.
     */
    private long nrOrdemRegistro = 1;
    /**
     * Position of a record inside its group, starting at 0; zerarNrSequencial resets it at the
     * start of the header, of each collaborator and of the trailer, while nrOrdemRegistro keeps
     * counting across all of them.
     */
    private long nrSequencial = 0;
    /**
     * Second field of every header and detail record; the trailer writes the same 18 digits as a
     * literal.
     */
    private final String COD_ORIGEM_DESTINO = "000000000000000001";

    /**
     * Eleven-character value written twice in every header and detail record: once after the
     * origin code and once after the 32-blank filter.
     */
    private final String NIS = "00000000000";
    /**
     * Record-type codes placed after the first NIS field: 00 on header records, 02 on detail
     * records and 99 on trailer records.
     */
    private final String HEADER_GERAL = "00";
    private final String REGISTRO_DETALHE = "02";
    private final String TRAILER_GERAL = "99";
    /**
     * Pair written after each field code. The first record for a code writes FLAG twice, while
     * follow-on records for the same code put 01, 02 and so on in place of the first FLAG.
     */
    private final String FLAG = "00";
    /**
     * Four-character value that closes every record before the line break.
     */
    private final String COD_RETORNO = "0000";

    /**
     * Entry point. Only the parent directory of file is used, because the output name comes from
     * getNomeArquivo. An IOException is logged and rethrown as ExceptionService with its message
     * appended, while an ExceptionService raised by missing collaborator data passes through
     * unchanged.
     */
    public void gerarArquivoNIS(ArquivoNIS vo, File file) throws ExceptionService {

        try {
            // Reset before any block so the first record is numbered 1 even if this instance has
            // produced a file before; nrSequencial is reset by the first header record itself.
            nrOrdemRegistro = 1;
            // The blocks share the counters, so they must be built in this order: the header takes
            // the first record numbers, the detail block continues from there, and the trailer
            // reads its count from the counter after everything else is written.
            File file00 = createWritterBlock00(vo);
            File file02 = createWritterBlock02(vo);
            File file99 = createWritterBlock99(vo);

            // Joins the temporary blocks into the final file and deletes them; this is reached
            // only if all three blocks were built without an exception.
            apendToSomeFile(file.getParent(), file00, file02, file99, vo);

        } catch (IOException ex) {
            // Logs with the exception's class as the first argument before wrapping the exception.
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar o arquivo. \n" + ex.getMessage());
        }
    }

    /**
     * Writes the header block into its own temporary file. The writer is flushed and closed here
     * so the bytes are on disk before apendToSomeFile reads them back.
     */
    private File createWritterBlock00(ArquivoNIS vo) throws IOException {
        File f = File.createTempFile("nis_bloco_00", ".txt");
        PrintWriter p = new PrintWriter(f);
        writterBlocoHeaderGeral00(p, vo);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Writes one detail group per collaborator from vo.getColaborador() into a temporary file; an
     * ExceptionService from a failed check leaves this method at that point and propagates to the
     * caller.
     */
    private File createWritterBlock02(ArquivoNIS vo) throws IOException, ExceptionService {
        File f = File.createTempFile("nis_bloco_02", ".txt");
        PrintWriter p = new PrintWriter(f);
        writterBlocoRegistroDetalhe02(p, vo, vo.getColaborador());
        p.flush();
        p.close();
        return f;
    }

    /**
     * Writes the two trailer records. It must run after the detail block because the second record
     * reports the record counter reached so far.
     */
    private File createWritterBlock99(ArquivoNIS vo) throws IOException, ExceptionService {
        File f = File.createTempFile("nis_bloco_99", ".txt");
        PrintWriter p = new PrintWriter(f);
        writterBlocoTrailerGeral99(p, vo);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Emits the six header records in a fixed order. The first of them resets the group sequence,
     * so the header's sequence values run from 0 to 5.
     */
    private void writterBlocoHeaderGeral00(PrintWriter p, ArquivoNIS vo) {
        getTipoArquivo00(p, vo);
        getCnpjEmpresa00(p, vo);
        getNomeEmpresa00(p, vo);
        getTipoRemessa00(p, vo);
        getDataEmissao00(p, vo);
        getCodigoProcesso00(p, vo);
    }

    /**
     * First header record. Its data area is the single character C followed by 179 blanks, and the
     * width arguments in every record add up to the same 180-character data area.
     */
    private void getTipoArquivo00(PrintWriter p, ArquivoNIS vo) {
        // Resets the group sequence so the header's records are numbered from 0.
        zerarNrSequencial();
        // The appends below form the frame every record shares: record number in 11 integer
        // places, origin code, NIS, record type, group sequence in 3 integer places, a
        // four-character field code, a two-character pair, a 180-character data area, the 32-blank
        // filter, NIS again, the return code and CRLF.
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(HEADER_GERAL);
        p.append(getNrSequencial());
        // Field code of this record; the pair after it is 00 for a base record.
        p.append("0900");
        p.append(FLAG);
        p.append(FLAG);
        p.append(getFormatedString("C", 1));
        p.append(getFormatedString("", 179));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        // CRLF is the only separator between records.
        p.append(getFinalLine());
    }

    /**
     * Company CNPJ from vo's empresa, cleaned by getClearString and fitted to 14 characters,
     * followed by 166 blanks.
     */
    private void getCnpjEmpresa00(PrintWriter p, ArquivoNIS vo) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(HEADER_GERAL);
        p.append(getNrSequencial());
        p.append("0829");
        p.append(FLAG);
        p.append(FLAG);
        p.append(getFormatedString(getClearString(vo.getEmpresa().getPessoa().getComplemento().getCnpj()), 14));
        p.append(getFormatedString("", 166));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Company name, cut at 40 characters or padded to that width by getFormatedString.
     */
    private void getNomeEmpresa00(PrintWriter p, ArquivoNIS vo) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(HEADER_GERAL);
        p.append(getNrSequencial());
        p.append("0313");
        p.append(FLAG);
        p.append(FLAG);
        p.append(getFormatedString(vo.getEmpresa().getPessoa().getNome(), 40));
        p.append(getFormatedString("", 140));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Remittance type as one letter from getTipoRemessa, followed by 179 blanks.
     */
    private void getTipoRemessa00(PrintWriter p, ArquivoNIS vo) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(HEADER_GERAL);
        p.append(getNrSequencial());
        p.append("0413");
        p.append(FLAG);
        p.append(FLAG);
        p.append(getTipoRemessa(vo));
        p.append(getFormatedString("", 179));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Emission date in ddMMyyyy form followed by 172 blanks; the same date also builds the output
     * file name.
     */
    private void getDataEmissao00(PrintWriter p, ArquivoNIS vo) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(HEADER_GERAL);
        p.append(getNrSequencial());
        p.append("0903");
        p.append(FLAG);
        p.append(FLAG);
        p.append(getFormatedDate(vo.getDataEmissao()));
        p.append(getFormatedString("", 172));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Process-code record with the fixed value 0013 in a four-character field.
     */
    private void getCodigoProcesso00(PrintWriter p, ArquivoNIS vo) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(HEADER_GERAL);
        p.append(getNrSequencial());
        p.append("0913");
        p.append(FLAG);
        p.append(FLAG);
        p.append(getFormatedString("0013", 4));
        p.append(getFormatedString("", 176));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Exactly 0 gives O and any other value gives R; the literal is boxed to a Short for equals,
     * and a null getTipoRemessa() throws NullPointerException.
     */
    private String getTipoRemessa(ArquivoNIS vo) {
        if (vo.getTipoRemessa().equals((short) 0)) {
            return "O";
        }
        return "R";
    }

    /**
     * Writes one group of detail records per collaborator, in list order. The group sequence
     * restarts at 0 for each collaborator while the record number keeps rising. Methods that skip
     * optional data append nothing and take no numbers, so both counters have no gaps. The first
     * collaborator whose data fails a check stops the whole loop with an ExceptionService.
     */
    private void writterBlocoRegistroDetalhe02(PrintWriter p, ArquivoNIS vo, List<Colaborador> colaboradores) throws ExceptionService {
        for (Colaborador colaborador : colaboradores) {
            // Without this reset the sequence would continue from the previous collaborator's last
            // record.
            zerarNrSequencial();
            getTipoOperacao02(p);
            getNomePessoa02(p, colaborador);
            getDataNascimento02(p, colaborador);
            getNomeMae02(p, colaborador);
            getNomePai02(p, colaborador);
            getCodigoMunicipio02(p, colaborador);
            getSexo02(p, colaborador);
            getRacaCor02(p, colaborador);
            getNivelInstrucao02(p, colaborador);
            getEstadoCivil02(p, colaborador);
            getNacionalidade02(p, colaborador);
            getPaisOrigem02(p, colaborador);
            getCpf02(p, colaborador);
            // Titulo de eleitor records depend on vo's flag, which is passed in rather than read
            // inside the helper.
            getTituloEleitor02(p, colaborador, vo.getEnviarDadosTituloEleitor());
            // RG records depend on both vo's flag and the collaborator having a non-empty RG.
            getCarteiraIdentidade02(p, colaborador, vo.getEnviarDadosRG());
            getCTPS02(p, colaborador);
            getDataChegada02(p, colaborador);
            getPortariaNaturalizacao02(p, colaborador);
            getDataNaturalizacao02(p, colaborador);
            getEmail02(p, colaborador);
            getEndereco02(p, colaborador);
            getDadosVinculo(p, colaborador);
        }
    }

    private void getTipoOperacao02(PrintWriter p) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(REGISTRO_DETALHE);
        p.append(getNrSequencial());
        p.append("0902");
        p.append(FLAG);
        p.append(FLAG);
        p.append(getFormatedString("I", 1));
        p.append(getFormatedString("", 179));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Collaborator's name in a 70-character field followed by 110 blanks; longer names are cut at
     * 70 characters.
     */
    private void getNomePessoa02(PrintWriter p, Colaborador colaborador) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(REGISTRO_DETALHE);
        p.append(getNrSequencial());
        p.append("0195");
        p.append(FLAG);
        p.append(FLAG);
        p.append(getFormatedString(colaborador.getPessoa().getNome(), 70));
        p.append(getFormatedString("", 110));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Birth date from the person's complement, in ddMMyyyy form.
     */
    private void getDataNascimento02(PrintWriter p, Colaborador colaborador) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(REGISTRO_DETALHE);
        p.append(getNrSequencial());
        p.append("0197");
        p.append(FLAG);
        p.append(FLAG);
        p.append(getFormatedDate(colaborador.getPessoa().getComplemento().getDataNascimento()));
        p.append(getFormatedString("", 172));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Mother's name. A null or empty value is replaced by IGNORADA, so this record is written for
     * each collaborator that reaches it.
     */
    private void getNomeMae02(PrintWriter p, Colaborador colaborador) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(REGISTRO_DETALHE);
        p.append(getNrSequencial());
        p.append("0200");
        p.append(FLAG);
        p.append(FLAG);
        if (colaborador.getNomeMae() != null && !colaborador.getNomeMae().isEmpty()) {
            p.append(getFormatedString(colaborador.getNomeMae(), 70));
        } else {
            p.append(getFormatedString("IGNORADA", 70));
        }
        p.append(getFormatedString("", 110));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Father's name, with IGNORADO written when the value is null or empty; its field code 0199
     * follows the 0200 record in the output.
     */
    private void getNomePai02(PrintWriter p, Colaborador colaborador) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(REGISTRO_DETALHE);
        p.append(getNrSequencial());
        p.append("0199");
        p.append(FLAG);
        p.append(FLAG);
        if (colaborador.getNomePai() != null && !colaborador.getNomePai().isEmpty()) {
            p.append(getFormatedString(colaborador.getNomePai(), 70));
        } else {
            p.append(getFormatedString("IGNORADO", 70));
        }
        p.append(getFormatedString("", 110));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Birth-municipality record, written only for nationality code 10. For that code a missing
     * birth city throws, and the check comes before any append, so no partial record is left in
     * the writer. Other codes and a null nationality produce nothing.
     */
    private void getCodigoMunicipio02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getNacionalidade() != null && colaborador.getNacionalidade().getCodigo().equals("10")) {
            if (colaborador.getCidadeNascimento() == null) {
                throw new ExceptionService("Primeiro preencha a UF e Cidade de nascimento do colaborador: " + colaborador.getPessoa().getNome());
            }
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0390");
            p.append(FLAG);
            p.append(FLAG);
            // getCodIbgeCompleto of the birth city, fitted to seven characters.
            p.append(getFormatedString(colaborador.getCidadeNascimento().getCodIbgeCompleto(), 7));
            p.append(getFormatedString("", 173));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        }
    }

    /**
     * Skipped when sexo is null; 0 is written as M and any other value as F.
     */
    private void getSexo02(PrintWriter p, Colaborador colaborador) {
        if (colaborador.getSexo() != null) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0201");
            p.append(FLAG);
            p.append(FLAG);
            if (colaborador.getSexo().equals((short) 0)) {
                p.append(getFormatedString("M", 1));
            } else {
                p.append(getFormatedString("F", 1));
            }
            p.append(getFormatedString("", 179));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        }
    }

    /**
     * Skipped when no RacaCor is set; the two-character value comes from getCodigoRacaCor.
     */
    private void getRacaCor02(PrintWriter p, Colaborador colaborador) {
        if (colaborador.getRacaCor() != null) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0206");
            p.append(FLAG);
            p.append(FLAG);
            p.append(getFormatedString(getCodigoRacaCor(colaborador.getRacaCor()), 2));
            p.append(getFormatedString("", 178));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        }
    }

    /**
     * Translates the RacaCor code into the file's two-character code: 2 becomes 01, 4 becomes 02,
     * 6 becomes 04, 1 becomes 05, and any other code falls to 03. A null getCodigo() throws
     * NullPointerException in the string switch.
     */
    private String getCodigoRacaCor(RacaCor racaCor) {
        switch (racaCor.getCodigo()) {
            case "2":
                return "01";
            case "4":
                return "02";
            case "6":
                return "04";
            case "1":
                return "05";
            default:
                return "03";
        }
    }

    /**
     * Skipped when no grau de instrução is set. The code string is parsed with new Short, so a
     * non-numeric code throws NumberFormatException, and the number is formatted to two integer
     * places.
     */
    private void getNivelInstrucao02(PrintWriter p, Colaborador colaborador) {
        if (colaborador.getGrauInstrucao() != null) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0008");
            p.append(FLAG);
            p.append(FLAG);
            p.append(getFormatedNumero(new Short(colaborador.getGrauInstrucao().getCodigo()), 0, 2));
            p.append(getFormatedString("", 178));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        }
    }

    /**
     * Skipped when no EstadoCivil is set; the value comes from getCodigoEstadoCivil.
     */
    private void getEstadoCivil02(PrintWriter p, Colaborador colaborador) {
        if (colaborador.getEstadoCivil() != null) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0389");
            p.append(FLAG);
            p.append(FLAG);
            p.append(getFormatedString(getCodigoEstadoCivil(colaborador.getEstadoCivil()), 2));
            p.append(getFormatedString("", 178));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        }
    }

    /**
     * Maps the EstadoCivil identifier: 1, 2 and 4 become 01, 02 and 04, 7 becomes 05, 3 becomes
     * 06, and any other value becomes 03. intValue() on a null identifier throws
     * NullPointerException.
     */
    private String getCodigoEstadoCivil(EstadoCivil estadoCivil) {
        switch (estadoCivil.getIdentificador().intValue()) {
            case 1:
                return "01";
            case 2:
                return "02";
            case 4:
                return "04";
            case 7:
                return "05";
            case 3:
                return "06";
            default:
                return "03";
        }
    }

    /**
     * Writes two records when a nationality is set. The first holds the number from
     * getCodigoNacionalidade in four integer places, so codes 10 and 20 both appear as 10. The
     * second, with pair 01, holds 1 for code 10, 2 for code 20 and 3 for any other code.
     */
    private void getNacionalidade02(PrintWriter p, Colaborador colaborador) {
        if (colaborador.getNacionalidade() != null) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0386");
            p.append(FLAG);
            p.append(FLAG);
            // new Long parses the code string, so a non-numeric nationality code throws
            // NumberFormatException here.
            p.append(getFormatedNumero(new Long(getCodigoNacionalidade(colaborador.getNacionalidade().getCodigo())), 0, 4));
            p.append(getFormatedString("", 176));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());

            // Follow-on record under the same field code 0386, set apart only by the 01 pair.
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0386");
            p.append("01");
            p.append(FLAG);
            if (colaborador.getNacionalidade().getCodigo().equals("10")) {
                p.append(getFormatedString("1", 1));
            } else if (colaborador.getNacionalidade().getCodigo().equals("20")) {
                p.append(getFormatedString("2", 1));
            } else {
                p.append(getFormatedString("3", 1));
            }
            p.append(getFormatedString("", 179));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        }
    }

    /**
     * Collapses codes 10 and 20 into 10 and returns any other code unchanged; for example 20
     * yields 10, while 35 yields 35.
     */
    private String getCodigoNacionalidade(String codigo) {
        if (codigo.equals("10") || codigo.equals("20")) {
            return "10";
        }
        return codigo;
    }

    /**
     * Written only when the nationality code is neither 10 nor 20. In that case
     * getCodigoNacionalidade returns the code unchanged, so this record repeats the value of the
     * first 0386 record.
     */
    private void getPaisOrigem02(PrintWriter p, Colaborador colaborador) {
        if (colaborador.getNacionalidade() != null
                && !colaborador.getNacionalidade().getCodigo().equals("10")
                && !colaborador.getNacionalidade().getCodigo().equals("20")) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0387");
            p.append(FLAG);
            p.append(FLAG);
            p.append(getFormatedNumero(new Long(getCodigoNacionalidade(colaborador.getNacionalidade().getCodigo())), 0, 4));
            p.append(getFormatedString("", 176));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        }
    }

    /**
     * Reads getCnpj() from the collaborator's person complement, cleans it with getClearString and
     * fits it to 11 characters, so a longer value is cut at 11.
     */
    private void getCpf02(PrintWriter p, Colaborador colaborador) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(REGISTRO_DETALHE);
        p.append(getNrSequencial());
        p.append("0370");
        p.append(FLAG);
        p.append(FLAG);
        p.append(getFormatedString(getClearString(colaborador.getPessoa().getComplemento().getCnpj()), 11));
        p.append(getFormatedString("", 169));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * When the flag equals 1, number, zona and seção are all required, in that order, and the
     * first missing one throws; with any other flag value nothing is written. A null flag throws
     * NullPointerException.
     */
    private void getTituloEleitor02(PrintWriter p, Colaborador colaborador, Short enviarDadosTituloEleitor) throws ExceptionService {
        if (enviarDadosTituloEleitor.equals(((short) 1))) {
            getNumeroTituloEleitor02(p, colaborador);
            getZonaTituloEleitor02(p, colaborador);
            getSecaoTituloEleitor02(p, colaborador);
        }
    }

    /**
     * The value is cleaned, parsed with new Long and formatted to 13 integer places. An empty
     * value throws ExceptionService, and cleaned text that does not parse throws
     * NumberFormatException.
     */
    private void getNumeroTituloEleitor02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getTituloEleitor() != null && !colaborador.getTituloEleitor().isEmpty()) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0371");
            p.append(FLAG);
            p.append(FLAG);
            p.append(getFormatedNumero(new Long(getClearString(colaborador.getTituloEleitor())), 0, 13));
            p.append(getFormatedString("", 167));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        } else {
            throw new ExceptionService("Primeiro preencha os dados do Título de Eleitor para o colaborador: " + colaborador.getPessoa().getNome());
        }
    }

    /**
     * Zona record, the 01 follow-on of code 0371, in four integer places.
     */
    private void getZonaTituloEleitor02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getZonaTituloEleitor() != null && !colaborador.getZonaTituloEleitor().isEmpty()) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0371");
            p.append("01");
            p.append(FLAG);
            p.append(getFormatedNumero(new Long(getClearString(colaborador.getZonaTituloEleitor())), 0, 4));
            p.append(getFormatedString("", 176));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        } else {
            throw new ExceptionService("Primeiro preencha os dados do Título de Eleitor para o colaborador: " + colaborador.getPessoa().getNome());
        }
    }

    /**
     * Seção record, the 02 follow-on of code 0371. Zona and seção use the same error message as
     * the number.
     */
    private void getSecaoTituloEleitor02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getSecaoTituloEleitor() != null && !colaborador.getSecaoTituloEleitor().isEmpty()) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0371");
            p.append("02");
            p.append(FLAG);
            p.append(getFormatedNumero(new Long(getClearString(colaborador.getSecaoTituloEleitor())), 0, 4));
            p.append(getFormatedString("", 176));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        } else {
            throw new ExceptionService("Primeiro preencha os dados do Título de Eleitor para o colaborador: " + colaborador.getPessoa().getNome());
        }
    }

    /**
     * Five RG records are written only when the flag equals 1 and the RG is non-empty. Otherwise
     * the collaborator has no 0372 records and no error is raised, unlike the CTPS data.
     */
    private void getCarteiraIdentidade02(PrintWriter p, Colaborador colaborador, Short enviarDadosRG) throws ExceptionService {
        if (enviarDadosRG.equals((short) 1) && (colaborador.getPessoa().getComplemento().getRg() != null && !colaborador.getPessoa().getComplemento().getRg().isEmpty())) {
            getNumeroCarteiraIdentidade(p, colaborador);
            getComplementoCarteiraIdentidade(p, colaborador);
            getUFEmissaoCarteiraIdentidade(p, colaborador);
            getDataEmissaoCarteiraIdentidade(p, colaborador);
            getOrgaoEmissorCarteiraIdentidade(p, colaborador);
        }
    }

    /**
     * RG number cleaned and fitted to 20 characters.
     */
    private void getNumeroCarteiraIdentidade(PrintWriter p, Colaborador colaborador) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(REGISTRO_DETALHE);
        p.append(getNrSequencial());
        p.append("0372");
        p.append(FLAG);
        p.append(FLAG);
        p.append(getFormatedString(getClearString(colaborador.getPessoa().getComplemento().getRg()), 20));
        p.append(getFormatedString("", 160));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Record 0372 with pair 01 and an all-blank data area; it is written whenever the RG group is.
     */
    private void getComplementoCarteiraIdentidade(PrintWriter p, Colaborador colaborador) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(REGISTRO_DETALHE);
        p.append(getNrSequencial());
        p.append("0372");
        p.append("01");
        p.append(FLAG);
        p.append(getFormatedString("", 180));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Issuing UF sigla in two characters; inside the RG group a missing UF throws.
     */
    private void getUFEmissaoCarteiraIdentidade(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getPessoa().getComplemento().getUfEmissaoRG() != null) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0372");
            p.append("02");
            p.append(FLAG);
            p.append(getFormatedString(colaborador.getPessoa().getComplemento().getUfEmissaoRG().getSigla(), 2));
            p.append(getFormatedString("", 178));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        } else {
            throw new ExceptionService("Primeiro preencha os dados relativos ao RG do colaborador: " + colaborador.getPessoa().getNome());
        }
    }

    /**
     * RG issue date in ddMMyyyy form. A missing date throws after the number, complement and UF
     * records have already been appended to the writer.
     */
    private void getDataEmissaoCarteiraIdentidade(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getPessoa().getComplemento().getDataEmissaoRG() != null) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0372");
            p.append("03");
            p.append(FLAG);
            p.append(getFormatedDate(colaborador.getPessoa().getComplemento().getDataEmissaoRG()));
            p.append(getFormatedString("", 172));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        } else {
            throw new ExceptionService("Primeiro preencha os dados relativos ao RG do colaborador: " + colaborador.getPessoa().getNome());
        }
    }

    /**
     * Fixed value 10 fills the first two characters of the data area.
     */
    private void getOrgaoEmissorCarteiraIdentidade(PrintWriter p, Colaborador colaborador) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(REGISTRO_DETALHE);
        p.append(getNrSequencial());
        p.append("0372");
        p.append("04");
        p.append(FLAG);
        p.append("10");
        p.append(getFormatedString("", 178));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * CTPS data are required for every collaborator that reaches this point, regardless of any
     * flag. The checks are nested in the order number, série, UF, issue date, and each record is
     * appended before the next value is checked, so a missing date throws after three CTPS records
     * are already in the writer. Every missing piece gives the same message.
     */
    private void getCTPS02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getCarteiraProfissional() != null && !colaborador.getCarteiraProfissional().isEmpty()) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0373");
            p.append(FLAG);
            p.append(FLAG);
            // Number cleaned, parsed with new Long and formatted to seven integer places.
            p.append(getFormatedNumero(new Long(getClearString(colaborador.getCarteiraProfissional())), 0, 7));
            p.append(getFormatedString("", 173));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
            if (colaborador.getSerieCarteiraProfissional() != null && !colaborador.getSerieCarteiraProfissional().isEmpty()) {
                p.append(getNrOrdemRegistro());
                p.append(COD_ORIGEM_DESTINO);
                p.append(NIS);
                p.append(REGISTRO_DETALHE);
                p.append(getNrSequencial());
                p.append("0373");
                p.append("01");
                p.append(FLAG);
                // Série parsed the same way and formatted to five integer places.
                p.append(getFormatedNumero(new Long(getClearString(colaborador.getSerieCarteiraProfissional())), 0, 5));
                p.append(getFormatedString("", 175));
                p.append(getFilter());
                p.append(NIS);
                p.append(COD_RETORNO);
                p.append(getFinalLine());
                if (colaborador.getUfCarteiraProfissional() != null) {
                    p.append(getNrOrdemRegistro());
                    p.append(COD_ORIGEM_DESTINO);
                    p.append(NIS);
                    p.append(REGISTRO_DETALHE);
                    p.append(getNrSequencial());
                    p.append("0373");
                    p.append("02");
                    p.append(FLAG);
                    p.append(getFormatedString(colaborador.getUfCarteiraProfissional().getSigla(), 2));
                    p.append(getFormatedString("", 178));
                    p.append(getFilter());
                    p.append(NIS);
                    p.append(COD_RETORNO);
                    p.append(getFinalLine());
                    if (colaborador.getDataEmissaoCTPS() != null) {
                        p.append(getNrOrdemRegistro());
                        p.append(COD_ORIGEM_DESTINO);
                        p.append(NIS);
                        p.append(REGISTRO_DETALHE);
                        p.append(getNrSequencial());
                        p.append("0373");
                        p.append("03");
                        p.append(FLAG);
                        p.append(getFormatedDate(colaborador.getDataEmissaoCTPS()));
                        p.append(getFormatedString("", 172));
                        p.append(getFilter());
                        p.append(NIS);
                        p.append(COD_RETORNO);
                        p.append(getFinalLine());
                    } else {
                        throw new ExceptionService("Primeiro, informe os dados da Carteira de Trabalho para o colaborador: " + colaborador.getPessoa().getNome());
                    }
                } else {
                    throw new ExceptionService("Primeiro, informe os dados da Carteira de Trabalho para o colaborador: " + colaborador.getPessoa().getNome());
                }
            } else {
                throw new ExceptionService("Primeiro, informe os dados da Carteira de Trabalho para o colaborador: " + colaborador.getPessoa().getNome());
            }
        } else {
            throw new ExceptionService("Primeiro, informe os dados da Carteira de Trabalho para o colaborador: " + colaborador.getPessoa().getNome());
        }
    }

    /**
     * DataChegada record for nationality codes other than 10 and 20; for those codes a null date
     * throws before anything is appended.
     */
    private void getDataChegada02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getNacionalidade() != null
                && !colaborador.getNacionalidade().getCodigo().equals("10")
                && !colaborador.getNacionalidade().getCodigo().equals("20")) {
            if (colaborador.getDataChegada() == null) {
                throw new ExceptionService("Preencha a data de chegada ao país para o colaborador :" + colaborador.getPessoa().getNome());
            }
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0391");
            p.append(FLAG);
            p.append(FLAG);
            p.append(getFormatedDate(colaborador.getDataChegada()));
            p.append(getFormatedString("", 172));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        }
    }

    /**
     * Written only for nationality code 20, where a null portaria throws; the value goes through
     * new Long and is formatted to 16 integer places.
     */
    private void getPortariaNaturalizacao02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getNacionalidade() != null && colaborador.getNacionalidade().getCodigo().equals("20")) {
            if (colaborador.getPortariaNaturalizacao() == null) {
                throw new ExceptionService("Preencha a portaria de naturalização para o colaborador :" + colaborador.getPessoa().getNome());
            }
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0401");
            p.append(FLAG);
            p.append(FLAG);
            p.append(getFormatedNumero(new Long(colaborador.getPortariaNaturalizacao()), 0, 16));
            p.append(getFormatedString("", 164));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        }
    }

    /**
     * Naturalization date, also written only for code 20 and required for it.
     */
    private void getDataNaturalizacao02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getNacionalidade() != null && colaborador.getNacionalidade().getCodigo().equals("20")) {
            if (colaborador.getDataNaturalizacao() == null) {
                throw new ExceptionService("Preencha a data de naturalização para o colaborador :" + colaborador.getPessoa().getNome());
            }
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0815");
            p.append(FLAG);
            p.append(FLAG);
            p.append(getFormatedDate(colaborador.getDataNaturalizacao()));
            p.append(getFormatedString("", 172));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        }
    }

    /**
     * Writes only the first email of the person's complement list, fitted to 50 characters; a null
     * or empty list skips the record.
     */
    private void getEmail02(PrintWriter p, Colaborador colaborador) {
        if (colaborador.getPessoa().getComplemento().getEmails() != null && !colaborador.getPessoa().getComplemento().getEmails().isEmpty()) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0810");
            p.append(FLAG);
            p.append(FLAG);
            p.append(getFormatedString(colaborador.getPessoa().getComplemento().getEmails().get(0).getEmail(), 50));
            p.append(getFormatedString("", 130));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        }
    }

    /**
     * Address records under code 0911 with pairs 00 to 08, in fixed order. CEP, number-type and
     * logradouro are unconditional, complemento is optional, and the rest throw ExceptionService
     * when their data are missing.
     */
    private void getEndereco02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        getCepEndereco02(p, colaborador);
        getTipoEndereco02(p, colaborador);
        getTipoLogradouroEndereco02(p, colaborador);
        getLogradouroEndereco02(p, colaborador);
        getTipoNumeroEndereco02(p, colaborador);
        getNumeroEndereco02(p, colaborador);
        getComplementoEndereco02(p, colaborador);
        getBairroEndereco02(p, colaborador);
        getCodigoMunicipioEndereco02(p, colaborador);
    }

    /**
     * CEP cleaned by getClearString and fitted to eight characters.
     */
    private void getCepEndereco02(PrintWriter p, Colaborador colaborador) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(REGISTRO_DETALHE);
        p.append(getNrSequencial());
        p.append("0911");
        p.append(FLAG);
        p.append(FLAG);
        p.append(getFormatedString(getClearString(colaborador.getPessoa().getEndereco().getCep()), 8));
        p.append(getFormatedString("", 172));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Required; the one-character value comes from getTipoEndereco.
     */
    private void getTipoEndereco02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getTipoEndereco() != null) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0911");
            p.append("01");
            p.append(FLAG);
            p.append(getFormatedString(getTipoEndereco(colaborador.getTipoEndereco()), 1));
            p.append(getFormatedString("", 179));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        } else {
            throw new ExceptionService("Primeiro, cadastre os dados adicionais do endereço no cadastro do colaborador: " + colaborador.getPessoa().getNome());
        }
    }

    /**
     * TipoLogradouro sigla in three characters; required.
     */
    private void getTipoLogradouroEndereco02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getTipoLogradouroEndereco() != null) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0911");
            p.append("02");
            p.append(FLAG);
            p.append(getFormatedString(colaborador.getTipoLogradouroEndereco().getSigla(), 3));
            p.append(getFormatedString("", 177));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        } else {
            throw new ExceptionService("Primeiro, cadastre os dados adicionais do endereço no cadastro do colaborador: " + colaborador.getPessoa().getNome());
        }
    }

    /**
     * Logradouro fitted to 40 characters; a null value becomes 40 blanks through
     * getFormatedString.
     */
    private void getLogradouroEndereco02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(REGISTRO_DETALHE);
        p.append(getNrSequencial());
        p.append("0911");
        p.append("03");
        p.append(FLAG);
        p.append(getFormatedString(colaborador.getPessoa().getEndereco().getLogradouro(), 40));
        p.append(getFormatedString("", 140));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Fixed text Num. padded to five characters.
     */
    private void getTipoNumeroEndereco02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(REGISTRO_DETALHE);
        p.append(getNrSequencial());
        p.append("0911");
        p.append("04");
        p.append(FLAG);
        p.append(getFormatedString("Num.", 5));
        p.append(getFormatedString("", 175));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Address number fitted to seven characters. Only null throws, so an empty string is written
     * as seven blanks.
     */
    private void getNumeroEndereco02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getPessoa().getEndereco().getNumero() != null) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0911");
            p.append("05");
            p.append(FLAG);
            p.append(getFormatedString(colaborador.getPessoa().getEndereco().getNumero(), 7));
            p.append(getFormatedString("", 173));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        } else {
            throw new ExceptionService("Primeiro, cadastre o número do endereço do colaborador: " + colaborador.getPessoa().getNome());
        }
    }

    /**
     * Skipped when null or empty; longer values are cut at 15 characters.
     */
    private void getComplementoEndereco02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getPessoa().getEndereco().getComplemento() != null && !colaborador.getPessoa().getEndereco().getComplemento().isEmpty()) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0911");
            p.append("06");
            p.append(FLAG);
            p.append(getFormatedString(colaborador.getPessoa().getEndereco().getComplemento(), 15));
            p.append(getFormatedString("", 165));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        }
    }

    /**
     * Bairro fitted to 40 characters; only null throws.
     */
    private void getBairroEndereco02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getPessoa().getEndereco().getBairro() != null) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0911");
            p.append("07");
            p.append(FLAG);
            p.append(getFormatedString(colaborador.getPessoa().getEndereco().getBairro(), 40));
            p.append(getFormatedString("", 140));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        } else {
            throw new ExceptionService("Primeiro, cadastre o bairro do endereço do colaborador: " + colaborador.getPessoa().getNome());
        }
    }

    /**
     * Joins the cleaned UF IBGE code and the cleaned city IBGE code and fits the result to seven
     * characters; a two-digit UF code and a five-digit city code fill the field exactly, and
     * anything longer is cut at seven. Both the city and its UF must be set.
     */
    private void getCodigoMunicipioEndereco02(PrintWriter p, Colaborador colaborador) throws ExceptionService {
        if (colaborador.getPessoa().getEndereco().getCidade() != null && colaborador.getPessoa().getEndereco().getCidade().getUf() != null) {
            p.append(getNrOrdemRegistro());
            p.append(COD_ORIGEM_DESTINO);
            p.append(NIS);
            p.append(REGISTRO_DETALHE);
            p.append(getNrSequencial());
            p.append("0911");
            p.append("08");
            p.append(FLAG);
            p.append(getFormatedString(getClearString(colaborador.getPessoa().getEndereco().getCidade().getUf().getCodIbge())
                    + getClearString(colaborador.getPessoa().getEndereco().getCidade().getCodIbge()), 7));
            p.append(getFormatedString("", 173));
            p.append(getFilter());
            p.append(NIS);
            p.append(COD_RETORNO);
            p.append(getFinalLine());
        } else {
            throw new ExceptionService("Primeiro, cadastre o bairro do endereço do colaborador: " + colaborador.getPessoa().getNome());
        }
    }

    /**
     * TipoEndereco 1 maps to 1 and every other value maps to 3.
     */
    private String getTipoEndereco(Short tipoEndereco) {
        if (tipoEndereco.equals((short) 1)) {
            return "1";
        }
        return "3";
    }

    /**
     * Vinculo records under code 0292: type, employer CNPJ and admission date, written for every
     * collaborator that reaches this point, without checks.
     */
    private void getDadosVinculo(PrintWriter p, Colaborador colaborador) {
        getTipoVinculo(p, colaborador);
        getCnpjVinculo(p, colaborador);
        getDataAdmissaoVinculo(p, colaborador);
    }

    /**
     * Fixed type value 59 in the first two characters.
     */
    private void getTipoVinculo(PrintWriter p, Colaborador colaborador) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(REGISTRO_DETALHE);
        p.append(getNrSequencial());
        p.append("0292");
        p.append(FLAG);
        p.append(FLAG);
        p.append(getFormatedString("59", 2));
        p.append(getFormatedString("", 178));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * CNPJ comes from the collaborator's own empresa, not from vo's empresa used in the header. It
     * is cleaned, parsed with new Long and formatted to 16 integer places.
     */
    private void getCnpjVinculo(PrintWriter p, Colaborador colaborador) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(REGISTRO_DETALHE);
        p.append(getNrSequencial());
        p.append("0292");
        p.append("01");
        p.append(FLAG);
        p.append(getFormatedNumero(new Long(getClearString(colaborador.getEmpresa().getPessoa().getComplemento().getCnpj())), 0, 16));
        p.append(getFormatedString("", 164));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Admission date in ddMMyyyy form.
     */
    private void getDataAdmissaoVinculo(PrintWriter p, Colaborador colaborador) {
        p.append(getNrOrdemRegistro());
        p.append(COD_ORIGEM_DESTINO);
        p.append(NIS);
        p.append(REGISTRO_DETALHE);
        p.append(getNrSequencial());
        p.append("0292");
        p.append("02");
        p.append(FLAG);
        p.append(getFormatedDate(colaborador.getDataAdmissao()));
        p.append(getFormatedString("", 172));
        p.append(getFilter());
        p.append(NIS);
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Trailer block of two records. It writes the origin code as a literal, eleven 9s in the first
     * NIS position and eleven 0s in the second.
     */
    private void writterBlocoTrailerGeral99(PrintWriter p, ArquivoNIS vo) {
        // Trailer sequence restarts at 0, so its two records carry 0 and 1.
        zerarNrSequencial();
        p.append(getNrOrdemRegistro());
        p.append("000000000000000001");
        p.append("99999999999");
        p.append(TRAILER_GERAL);
        p.append(getNrSequencial());
        p.append("0908");
        p.append(FLAG);
        p.append(FLAG);
        // File name from getNomeArquivo, without the .txt that getFilePath adds, in a 35-character
        // field.
        p.append(getFormatedString(getNomeArquivo(vo), 35));
        p.append(getFormatedString("", 145));
        p.append(getFilter());
        p.append("00000000000");
        p.append(COD_RETORNO);
        p.append(getFinalLine());

        p.append(getNrOrdemRegistro());
        p.append("000000000000000001");
        p.append("99999999999");
        p.append(TRAILER_GERAL);
        p.append(getNrSequencial());
        p.append("0912");
        p.append(FLAG);
        p.append(FLAG);
        // getNrOrdemRegistro has already moved the counter past this record, so nrOrdemRegistro -
        // 1 is this record's own number, which is the total. Example: 6 header records take 1 to
        // 6, one collaborator with 30 records takes 7 to 36, and the trailer takes 37 and 38; the
        // counter then stands at 39, so 38 is written.
        p.append(getFormatedNumero(new Long(nrOrdemRegistro - 1), 0, 9));
        p.append(getFormatedString("", 171));
        p.append(getFilter());
        p.append("00000000000");
        p.append(COD_RETORNO);
        p.append(getFinalLine());
    }

    /**
     * Opens the destination, copies the blocks in header, detail, trailer order, deletes the
     * temporary files and closes the stream. FileOutputStream replaces any existing file with the
     * same name.
     */
    private void apendToSomeFile(String path, File bloco00, File bloco02, File bloco99, ArquivoNIS vo) throws FileNotFoundException, IOException {
        OutputStream out = new FileOutputStream(getFilePath(path, vo));

        copy(bloco00, out);
        copy(bloco02, out);
        copy(bloco99, out);
        // Temporary files are deleted only after all three copies succeed.
        bloco00.delete();
        bloco02.delete();
        bloco99.delete();
        out.close();
    }

    /**
     * Streams one file into out in 1024-byte chunks. out stays open so the next block can be
     * appended after this one.
     */
    void copy(File src, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(src);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        // read returns 0 only for a zero-length buffer, so the > 0 test ends the loop at end of
        // file, when read returns -1.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }

    /**
     * Joins the directory, the platform separator, the generated name and .txt.
     */
    private File getFilePath(String directory, ArquivoNIS vo) {
        File f = new File(directory + File.separatorChar + getNomeArquivo(vo) + ".txt");
        return f;

    }

    /**
     * The name is CADASTRONIS.D, the emission date as yyMMdd, the letter S and vo's sequence
     * number in two integer places; the trailer and the output file share it.
     */
    private String getNomeArquivo(ArquivoNIS vo) {
        return "CADASTRONIS.D"
                + getFormatedDate(vo.getDataEmissao(), "yyMMdd")
                + "S"
                + getFormatedNumero(vo.getNrSequencial(), 0, 2);
    }

    /**
     * ContatoFormatUtil formats the number with the given decimal and integer places, and
     * ToolString.refina processes the result. Every numeric field and both counters go through
     * here.
     */
    public String getFormatedNumero(Number numero, int numCasasDecimais, int numCasasInteiras) {
        return ToolString.refina(ContatoFormatUtil.formataNumero(numero, numCasasDecimais, numCasasInteiras));
    }

    /**
     * ddMMyyyy mask used for every date inside a record.
     */
    public String getFormatedDate(Date data) {
        return DateUtil.dateToStr(data, "ddMMyyyy");
    }

    /**
     * Mask-taking variant, used for the file name.
     */
    public String getFormatedDate(Date data, String mask) {
        return DateUtil.dateToStr(data, mask);
    }

    /**
     * Records end with CR LF on any platform.
     */
    private String getFinalLine() {
        return "\r\n";
    }

    /**
     * Fits text to exactly numeroCasas characters: null becomes empty, clearStringXml cleans the
     * text, longer text is cut, and shorter text goes to ToolString.completaEspacos. For example,
     * a 45-character company name in the 40-character field keeps its first 40 characters.
     */
    public String getFormatedString(String st, int numeroCasas) {
        if (st == null) {
            st = "";
        }
        // Cleaning comes before the length check, so the cut is measured on the cleaned text.
        st = ContatoFormatUtil.clearStringXml(st);
        if (st.length() > numeroCasas) {
            return st.substring(0, numeroCasas);
        }
        return ToolString.completaEspacos(st, numeroCasas);
    }

    /**
     * Applied to document numbers and codes before they are fitted or parsed.
     */
    private String getClearString(String st) {
        return ToolString.refina(st);
    }

    private void zerarNrSequencial() {
        nrSequencial = 0;
    }

    /**
     * Returns the current group position formatted to three integer places and then increments it,
     * so the first record of a group gets 0.
     */
    private String getNrSequencial() {
        String nrSeq = getFormatedNumero(nrSequencial, 0, 3);
        nrSequencial += 1;
        return nrSeq;
    }

    /**
     * Returns the current record number formatted to 11 integer places and then increments it;
     * every record calls this exactly once, as its first field.
     */
    private String getNrOrdemRegistro() {
        String nrOrdem = getFormatedNumero(nrOrdemRegistro, 0, 11);
        nrOrdemRegistro += 1;
        return nrOrdem;
    }

    /**
     * 32 blanks placed between the data area and the second NIS field.
     */
    private String getFilter() {
        return getFormatedString("", 32);
    }

}
