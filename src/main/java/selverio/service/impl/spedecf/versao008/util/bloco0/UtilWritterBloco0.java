/*
 * Writes the records of block 0 of a pipe-delimited text file by appending each line to a
 * caller-supplied PrintWriter. Values come mostly from a SpedEcf object, plus a signer list and
 * tax options for two of the records, and are shaped by one shared SpedEcfFormat008 and ClearUtil.
 * Each record line written is tallied in the ContadorRegistros passed in, keyed by its code.
 * writterRegister0990 reads that tally for '0', so it must run after every other record of the
 * block. Missing CNAE, e-mail or participation partners abort with ExceptionService.
 */
package selverio.service.impl.spedecf.versao008.util.bloco0;

import selverio.model.vo.Endereco;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.OpcoesImpostosSocPart;
import selverio.model.vo.SecfAssinanteArq;
import selverio.model.vo.SpedEcf;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.tools.ClearUtil;

public class UtilWritterBloco0 {

    /**
     * One formatter instance serves every method; numbers, dates and strings all pass through it,
     * so a change to its output format changes every record here.
     */
    private SpedEcfFormat008 form = new SpedEcfFormat008();
    /**
     * Line ends are appended explicitly, so every record ends with CRLF on any platform; println
     * would use the platform separator instead.
     */
    private String endOfRegister = "\r\n";
    /**
     * Each field is written with the separator in front of it, and the final separator plus
     * endOfRegister adds a closing '|'. For example, writterRegister0001 with 1 produces |0001|1|
     * followed by CRLF.
     */
    private char separator = '|';

    public void writterRegister0000(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {

        wr.append(separator + "0000");
        wr.append(separator + "LECF");
        wr.append(separator + vo.getVersao().getCodigo());
        wr.append(separator + ClearUtil.refinaAll(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));
        wr.append(separator + vo.getEmpresa().getPessoa().getNome());
        wr.append(separator + vo.getIndicadorInicioPeriodo().getCodigo());
        wr.append(separator + vo.getIndicadorSituacaoEspecial().getCodigo());
        // The remaining-equity amount is written only for special-situation code "6". Any other
        // code gives an empty field, which keeps the field count the same.
        if (vo.getIndicadorSituacaoEspecial().getCodigo().equals("6")) {
            wr.append(separator + form.formatNumber(vo.getPatrimonioRemanescente()));
        } else {
            wr.append(separator);
        }
        // Any special-situation code other than "0" writes the situation date; code "0" leaves
        // that field empty.
        if (!vo.getIndicadorSituacaoEspecial().getCodigo().equals("0")) {
            wr.append(separator + form.formatDate(vo.getDataSituacaoEspecial()));
        } else {
            wr.append(separator);
        }
        // The file's own start date is used when the period-start code is "0" or there is no
        // obligation start date; otherwise the obligation start date takes its place.
        if ((vo.getIndicadorInicioPeriodo().getCodigo().equals("0")) || vo.getDataInicialObrigatoriedade() == null) {
            wr.append(separator + form.formatDate(vo.getDataInicial()));
        } else {
            wr.append(separator + form.formatDate(vo.getDataInicialObrigatoriedade()));
        }
        wr.append(separator + form.formatDate(vo.getDataFinal()));
        // A tipoArquivo of 0 is written as "N" and any other value as "S". The next field carries
        // the previous receipt number only in the "S" case and is empty otherwise.
        String aux = vo.getTipoArquivo().shortValue() == 0 ? "N" : "S";
        wr.append(separator + form.formatString(aux));
        aux = vo.getTipoArquivo().shortValue() == 0 ? "" : vo.getNrReciboAnterior();
        wr.append(separator + form.formatString(aux));
        wr.append(separator + vo.getTipoECF().getCodigo());
        // The SCP identification field is filled only for ECF type "2", compared ignoring case.
        if (vo.getTipoECF().getCodigo().equalsIgnoreCase("2")) {
            wr.append(separator + vo.getCodigoIdentificacaoSCP());
        } else {
            wr.append(separator);
        }
        // The count is added after the line is complete, so the block total written by 0990
        // includes this line.
        wr.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    /**
     * The flag is written as the integer's decimal text; a null argument throws
     * NullPointerException at toString before anything is appended.
     */
    public void writterRegister0001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "0001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    public void writterRegister0010(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "0010");
        // The field right after the record code is always written empty.
        wr.append(separator);
        wr.append(separator + getSimOrNao(vo.getOptanteRefis()));
        wr.append(separator + vo.getFormaTributacaoLucro().getCodigo());
        // Taxation forms "8" and "9" blank the next four fields at once: calculation type, legal
        // qualification, the quarter string and the estimate string. The record keeps the same
        // width either way.
        if ((vo.getFormaTributacaoLucro().getCodigo().equals("8")) || (vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
            wr.append(separator);
            wr.append(separator);
            wr.append(separator);
            wr.append(separator);
        } else {
            // tipoApuracao 0 is written as "A" and any other value as "T". The same 0 test decides
            // below whether the twelve-character estimate field is filled.
            String aux = vo.getTipoApuracao().shortValue() == 0 ? "A" : "T";
            wr.append(separator + form.formatString(aux));
            wr.append(separator + vo.getQualificaoPessoaJuridica().getCodigo());
            aux = vo.getFormaTributacaoPeriodo().getCodigo();
            // Each character stands for one quarter. Quarters before the one that holds the
            // obligation start date are written as "0". For example, if the start falls in quarter
            // 3 and aux is "R", this writes "00RR". If the start falls in none of the four
            // quarters, the field is written empty.
            if (!vo.getIndicadorInicioPeriodo().getCodigo().equals("0") && vo.getTipoApuracao().shortValue() == 1
                && vo.getDataInicialObrigatoriedade() != null) {
                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                    wr.append(separator + aux + aux + aux + aux);
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                    wr.append(separator + "0" + aux + aux + aux);
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                    wr.append(separator + "00" + aux + aux);
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                    wr.append(separator + "000" + aux);
                } else {
                    wr.append(separator);
                }
            } else {
                // Reached when the period-start code is "0", the calculation type is not 1, or
                // there is no obligation date; in those cases all four quarters repeat the period
                // code.
                wr.append(separator + aux + aux + aux + aux);
            }
            // Annual calculation writes one character per month. A non-empty detailed string is
            // copied as it is; otherwise estimate code 2 gives twelve "B", code 1 gives twelve
            // "E", and any other value gives twelve "0". Any other calculation type leaves the
            // field empty.
            if (vo.getTipoApuracao().shortValue() == 0) {
                if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {
                    wr.append(separator + vo.getIndicadorFormaApuracaoEstimativaDetalhado());
                } else if (vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("2"))) {
                    wr.append(separator + "BBBBBBBBBBBB");
                } else if (vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("1"))) {
                    wr.append(separator + "EEEEEEEEEEEE");
                } else {
                    wr.append(separator + "000000000000");
                }
            } else {
                wr.append(separator);
            }
        }
        // These last five fields are written for every taxation form, including "8" and "9". Each
        // is its code, or an empty field when the option is null.
        if (vo.getTipoEscrituracao() != null) {
            wr.append(separator + vo.getTipoEscrituracao().getCodigo());
        } else {
            wr.append(separator);
        }
        if (vo.getTipoPessoaJuridica() != null) {
            wr.append(separator + vo.getTipoPessoaJuridica().getCodigo());
        } else {
            wr.append(separator);
        }
        if (vo.getExistenciaAtividadeTributadaIPPJ() != null) {
            wr.append(separator + vo.getExistenciaAtividadeTributadaIPPJ().getCodigo());
        } else {
            wr.append(separator);
        }
        if (vo.getApuracaoCSLL() != null) {
            wr.append(separator + vo.getApuracaoCSLL().getCodigo());
        } else {
            wr.append(separator);
        }
        if (vo.getIndicadorReconhecimentoReceita() != null) {
            wr.append(separator + vo.getIndicadorReconhecimentoReceita().getCodigo());
        } else {
            wr.append(separator);
        }
        wr.append(separator + endOfRegister);
        cont.soma1("0010");
    }

    public void writterRegister0020(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "0020");
        // The CSLL rate indicator is left empty for forms "8" and "9", the same two codes that
        // blank fields in 0010.
        if (!(vo.getFormaTributacaoLucro().getCodigo().equals("8")) && !(vo.getFormaTributacaoLucro().getCodigo().equals("9"))) {
            wr.append(separator + vo.getIndicadorAliquotaCSLL().toString());
        } else {
            wr.append(separator);
        }
        wr.append(separator);
        // Each flag goes through getSimOrNao, so only the value 1 becomes "S"; the field order
        // here fixes the column order of the record.
        wr.append(separator + getSimOrNao(vo.getIndicadorAdministradoraFundos()));
        wr.append(separator + getSimOrNao(vo.getIndicadorParticipacaoConsorcios()));
        wr.append(separator + getSimOrNao(vo.getIndicadorOperacoesExterior()));
        wr.append(separator + getSimOrNao(vo.getIndicadorOperacaoVinculada()));
        wr.append(separator + getSimOrNao(vo.getIndicadorPessoaJuridicaEnquadrada()));
        wr.append(separator + getSimOrNao(vo.getIndicadorParticipacoesExterior()));
        wr.append(separator + getSimOrNao(vo.getIndicadorAtividadeRural()));
        wr.append(separator + getSimOrNao(vo.getIndicadorLucroExploracao()));
        wr.append(separator + getSimOrNao(vo.getIndicadorReducaoIsencaoImposto()));
        wr.append(separator + getSimOrNao(vo.getIndicadorFinor()));
        wr.append(separator + getSimOrNao(vo.getIndicadorParticipacoesColigadas()));
        wr.append(separator + getSimOrNao(vo.getIndicadorRecebimentosExterior()));
        wr.append(separator + getSimOrNao(vo.getIndicadorAtivosExterior()));
        wr.append(separator + getSimOrNao(vo.getIndicadorPagtoExterior()));
        wr.append(separator + getSimOrNao(vo.getIndicadorComercioEletronico()));
        wr.append(separator + getSimOrNao(vo.getIndicadorRoyaltiesRecebidos()));
        wr.append(separator + getSimOrNao(vo.getIndicadorRoyaltiesPagos()));
        wr.append(separator + getSimOrNao(vo.getIndicadorRendimentosServicos()));
        wr.append(separator + getSimOrNao(vo.getIndicadorPagamentosRemessas()));
        wr.append(separator + getSimOrNao(vo.getIndicadorInovacaoTecnologica()));
        wr.append(separator + getSimOrNao(vo.getIndicadorCapacitacaoInformatica()));
        wr.append(separator + getSimOrNao(vo.getIndicadorPessoaJuridicaHabilitada()));
        wr.append(separator + getSimOrNao(vo.getIndicadorPoloIndustrial()));
        wr.append(separator + getSimOrNao(vo.getIndicadorZonaProcExportacao()));
        wr.append(separator + getSimOrNao(vo.getIndicadorAreaLivreComercio()));
        wr.append(separator + getSimOrNao(vo.getIntegranteGrupoMultinacional()));
        // Último indicador sempre gravado como "N"
        wr.append(separator + getSimOrNao(Short.valueOf((short) 0)));
        wr.append(separator + endOfRegister);
        cont.soma1("0020");
    }

    /**
     * The record code and nature code are appended before the CNAE check, and most fields before
     * the e-mail check. A thrown ExceptionService therefore leaves a partial line in the writer,
     * with no line end and no count for 0030.
     */
    public void writterRegister0030(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        Endereco endereco = vo.getEmpresa().getPessoa().getEndereco();
        wr.append(separator + "0030");
        wr.append(separator + vo.getTabelaDinamicaNaturezaJudidica().getCodigo());
        if (vo.getEmpresa().getEmpresaDados().getCnae() != null) {
            wr.append(separator + form.clearString(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo()));
        } else {
            throw new ExceptionService("Primeiro, informe o CNAE no cadastro de Empresas!");
        }
        wr.append(separator + form.formatString(endereco.getLogradouro()));
        wr.append(separator + form.formatString(endereco.getNumero()));
        if (endereco.getComplemento() != null) {
            wr.append(separator + form.formatString(endereco.getComplemento()));
        } else {
            wr.append(separator);
        }
        wr.append(separator + form.formatString(endereco.getBairro()));
        wr.append(separator + form.formatString(endereco.getCidade().getUf().getSigla()));
        // The municipality field joins the state's IBGE code and the city's IBGE code into one
        // string before formatting.
        wr.append(separator + form.formatString(endereco.getCidade().getUf().getCodIbge() + endereco.getCidade().getCodIbge()));
        wr.append(separator + form.clearString(endereco.getCep()));
        if (vo.getEmpresa().getPessoa().getComplemento().getFone1() != null) {
            wr.append(separator + form.clearString(vo.getEmpresa().getPessoa().getComplemento().getFone1()));
        } else {
            wr.append(separator);
        }
        if (vo.getEmpresa().getPessoa().getComplemento().getEmails() != null && !vo.getEmpresa().getPessoa().getComplemento().getEmails().isEmpty()) {
            // Only the first e-mail in the list is written; a null or empty list aborts the
            // record.
            wr.append(separator + vo.getEmpresa().getPessoa().getComplemento().getEmails().get(0).getEmail());
        } else {
            throw new ExceptionService("Primeiro, cadastre o Email da empresa no cadastro de Pessoas!");
        }
        wr.append(separator + endOfRegister);
        cont.soma1("0030");
    }

    /**
     * Writes one 0930 line per signer in list order, counting each line separately; an empty list
     * writes nothing.
     */
    public void writterRegister0930(List<SecfAssinanteArq> assinantes, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        for (SecfAssinanteArq assinante : assinantes) {
            wr.append(separator + "0930");
            wr.append(separator + form.formatString(assinante.getNome()));
            wr.append(separator + form.clearString(assinante.getCpf()));
            wr.append(separator + form.formatString(assinante.getFuncaoAssinanteSpedEcf().getCodigo()));
            // A CRC that is null or only whitespace gives an empty field.
            if (assinante.getCrc() != null && assinante.getCrc().trim().length() > 0) {
                wr.append(separator + form.clearString(assinante.getCrc()));
            } else {
                wr.append(separator);
            }
            wr.append(separator + form.formatString(assinante.getEmail()));
            wr.append(separator + form.formatString(assinante.getTelefone()));
            wr.append(separator + endOfRegister);
            cont.soma1("0930");
        }
    }

    public void writterRegister0035(SpedEcf vo, OpcoesImpostos opcoes, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        // Only ECF type "1" writes these lines, one per participation partner. For that type, an
        // empty or missing list throws. Any other type writes nothing and never throws.
        if (vo.getTipoECF().getCodigo().equalsIgnoreCase("1")) {
            if (opcoes.getSociedadesContaParticipacao() != null && !opcoes.getSociedadesContaParticipacao().isEmpty()) {
                for (OpcoesImpostosSocPart pessoa : opcoes.getSociedadesContaParticipacao()) {
                    wr.append(separator + "0035");
                    wr.append(separator + ClearUtil.refinaAll(pessoa.getPessoa().getComplemento().getCnpj()));
                    wr.append(separator + pessoa.getPessoa().getNome());
                    wr.append(separator + endOfRegister);
                    cont.soma1("0035");
                }
            } else {
                throw new ExceptionService("Primeiro, informe as Sociedades Conta Particpa\u00e7\u00e3o no cadastro de Grupo de Empresa!");
            }
        }
    }

    public void writterRegister0990(PrintWriter wr, ContadorRegistros cont) {
        // The closing line counts itself before reading the tally for '0', so its own count is
        // part of the number it writes.
        cont.soma1("0990");
        wr.append(separator + "0990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        wr.append(separator + endOfRegister);
    }

    /**
     * Only 1 maps to "S"; 0, 2 or any other value gives "N". A null argument throws
     * NullPointerException when it is unboxed.
     */
    private String getSimOrNao(Short valor) {
        if (valor.shortValue() == 1) {
            return "S";
        }
        return "N";
    }

    /**
     * Inclusive range test: it returns true when the obligation date equals either bound or lies
     * between them. With bounds d1 and d2, a date equal to d2 matches, so in the quarter chain of
     * 0010 the first quarter whose range holds the date decides the leading zeros.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) &&
            (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }
}
