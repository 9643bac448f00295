/*
 * Writes the Bloco 0 records of the ECF text file. Each public writterRegister method appends one
 * or more lines to the given PrintWriter. It builds each line from separator-prefixed fields taken
 * from SpedEcf and related objects, ends it with a bare separator plus CRLF, and records it in
 * ContadorRegistros through soma1. Dates, numbers and strings are formatted by one shared
 * SpedEcfFormat011 instance. The caller chooses the call order; writterRegister0990 belongs after
 * the other block-0 records because it writes the line count known at that moment. Some records
 * are skipped by a condition, and some methods throw ExceptionService when required company data
 * is missing.
 */
package selverio.service.impl.spedecf.versao011.util.bloco0;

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
import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.tools.ClearUtil;

public class UtilWritterBloco0 {

    /**
     * Formatter shared by every method of this instance. No other state is kept between calls,
     * because the writer and the counter are passed in each time.
     */
    private SpedEcfFormat011 form = new SpedEcfFormat011();
    /**
     * Each line closes with a trailing separator before this CRLF; for example,
     * writterRegister0001 given 1 writes "|0001|1|" followed by CRLF.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * Writes the opening 0000 record from vo. Optional fields that do not apply still get a bare
     * separator, so the later fields keep their positions.
     */
    public void writterRegister0000(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "0000");
        wr.append(separator + "LECF");
        wr.append(separator + vo.getVersao().getCodigo());
        //empresa
        wr.append(separator + ClearUtil.refinaAll(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));
        wr.append(separator + vo.getEmpresa().getPessoa().getNome());
        //indicadores
        wr.append(separator + vo.getIndicadorInicioPeriodo().getCodigo());
        wr.append(separator + vo.getIndicadorSituacaoEspecial().getCodigo());
        // The remaining-equity amount is written only when the special-situation code is "6"; any
        // other code leaves that field empty.
        if (vo.getIndicadorSituacaoEspecial().getCodigo().equals("6")) {
            wr.append(separator + form.formatNumber(vo.getPatrimonioRemanescente()));
        } else {
            wr.append(separator);
        }
        // The special-situation date is written for every code except "0", so a normal situation
        // leaves it empty.
        if (!vo.getIndicadorSituacaoEspecial().getCodigo().equals("0")) {
            wr.append(separator + form.formatDate(vo.getDataSituacaoEspecial()));
        } else {
            wr.append(separator);
        }

        //Inicio ECF //////////////////////////////////////
        if (!vo.getIndicadorInicioPeriodo().getCodigo().equals("0") && (vo.getDataInicialObrigatoriedade() != null)) {
            wr.append(separator + form.formatDate(vo.getDataInicialObrigatoriedade()));
        } else {
            wr.append(separator + form.formatDate(vo.getDataInicial()));
        }

        wr.append(separator + form.formatDate(vo.getDataFinal()));

        // Tipo de arquivo 0 gives "N" and an empty receipt field; any other value gives "S"
        // followed by the previous receipt number.
        String aux = (vo.getTipoArquivo() == 0) ? "N" : "S";
        wr.append(separator + form.formatString(aux));

        aux = (vo.getTipoArquivo() == 0) ? "" : vo.getNrReciboAnterior();
        wr.append(separator + form.formatString(aux));

        wr.append(separator + vo.getTipoECF().getCodigo());
        // The SCP identification is written only when the ECF type code is "2", compared ignoring
        // case; other types leave the field empty.
        if (vo.getTipoECF().getCodigo().equalsIgnoreCase("2")) {
            wr.append(separator + vo.getCodigoIdentificacaoSCP());
        } else {
            wr.append(separator);
        }

        wr.append(separator + endOfRegister);
        // Counting after the line is written keeps the totals used by writterRegister0990 in step
        // with what reached the writer.
        cont.soma1("0000");
    }

    public void writterRegister0001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "0001");
        // The block indicator is written as its toString result, without going through the
        // formatter.
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    public void writterRegister0010(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "0010");
        // The second field of 0010 is always written empty.
        wr.append(separator);
        //OptanteRefis
        wr.append(separator + getSimOrNao(vo.getOptanteRefis()));

        wr.append(separator + vo.getFormaTributacaoLucro().getCodigo());

        // For taxation codes "8" or "9", four fields are written empty: apuração type,
        // qualificação, quarterly forms and monthly estimates. This keeps the field count equal to
        // that of the other branch.
        if (vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            wr.append(separator);
            wr.append(separator);
            wr.append(separator);
            wr.append(separator);
        } else {
            // Tipo de apuração 0 is written as "A"; any other value, including 1, is written as
            // "T".
            String aux = (vo.getTipoApuracao() == 0) ? "A" : "T";
            wr.append(separator + form.formatString(aux));
            wr.append(separator + vo.getQualificaoPessoaJuridica().getCodigo());

            aux = vo.getFormaTributacaoPeriodo().getCodigo();
            // With a non-"0" start indicator and tipo de apuração 1, the quarter holding the
            // obligation start date decides how many leading quarters are zero, e.g. start in
            // quarter 3 with code "R" gives "00RR". If no quarter matches, the field is written
            // empty. A missing obligation start date is treated as a normal start.
            if (!vo.getIndicadorInicioPeriodo().getCodigo().equals("0") && vo.getTipoApuracao() == 1
                    && vo.getDataInicialObrigatoriedade() != null) {
                // Quarters are tried in order 1 to 4, and the first whose bounds contain the
                // obligation date wins. The bounds are inclusive, so a date equal to a quarter's
                // end still matches that quarter.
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
                // Usual case: the same code for all four quarters, e.g. "R" gives "RRRR".
                wr.append(separator + aux + aux + aux + aux);
            }

            // The monthly estimate string is written only for tipo de apuração 0. A non-empty
            // detailed value is written as is; otherwise estimate indicator 2 gives twelve "B", 1
            // gives twelve "E" and any other value gives twelve "0". Other apuração types write
            // the field empty.
            if (vo.getTipoApuracao() == 0) {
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

        // Each of the five trailing codes writes an empty field when its object is null, so these
        // may be left unset.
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
        // The CSLL rate indicator is left empty for taxation codes "8" and "9"; otherwise it is
        // written with toString.
        if (vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            wr.append(separator);
        } else {
            wr.append(separator + vo.getIndicadorAliquotaCSLL().toString());
        }
        // The third field of 0020 is always written empty.
        wr.append(separator);
        // Every remaining flag goes through getSimOrNao in the fixed field order, so each one
        // needs a value: 1 becomes "S" and anything else becomes "N".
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
        wr.append(separator + getSimOrNao(vo.getIndicadorDerex()));
        wr.append(separator + getSimOrNao(vo.getIndPrecoTransferencia()));
        wr.append(separator + endOfRegister);
        cont.soma1("0020");
    }

    /**
     * Campos de 2 até 17
     */
    public void writterRegister0021(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
        // The 0021 record is written only when the habilitated-company flag equals 1; otherwise
        // the method returns before writing or counting anything.
        if (!ToolMethods.isEquals(vo.getIndicadorPessoaJuridicaHabilitada(), (short) 1)) {
            return;
        }
        wr.append(separator + "0021");

        wr.append(separator + getSimOrNao(vo.getIndRepes()));
        wr.append(separator + getSimOrNao(vo.getIndRecap()));
        wr.append(separator + getSimOrNao(vo.getIndPadis()));
        wr.append(separator + getSimOrNao(vo.getIndReidi()));
        wr.append(separator + getSimOrNao(vo.getIndRecine()));
        wr.append(separator + getSimOrNao(vo.getIndRetid()));
        wr.append(separator + getSimOrNao(vo.getIndOleoBunker()));
        wr.append(separator + getSimOrNao(vo.getIndReporto()));
        wr.append(separator + getSimOrNao(vo.getIndRetII()));
        wr.append(separator + getSimOrNao(vo.getIndRetPmcmv()));
        wr.append(separator + getSimOrNao(vo.getIndRetEei()));
        wr.append(separator + getSimOrNao(vo.getIndEbas()));
        wr.append(separator + getSimOrNao(vo.getIndRepetroIndustrializacao()));
        wr.append(separator + getSimOrNao(vo.getIndRepetroNacional()));
        wr.append(separator + getSimOrNao(vo.getIndRepetroPermanente()));
        wr.append(separator + getSimOrNao(vo.getIndRepetroTemporario()));

        wr.append(separator + endOfRegister);
        cont.soma1("0021");
    }

    /**
     * Campos de 2 até 12
     */
    public void writterRegister0030(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        // The address is fetched once and reused for the street, number, neighbourhood, state,
        // city code and postal code fields.
        Endereco endereco = vo.getEmpresa().getPessoa().getEndereco();
        wr.append(separator + "0030");
        wr.append(separator + vo.getTabelaDinamicaNaturezaJudidica().getCodigo());
        // This check runs after "0030" and the legal-nature code have been appended, so when it
        // throws, those fields are already in the writer.
        if (vo.getEmpresa().getEmpresaDados().getCnae() == null) {
            throw new ExceptionService("Primeiro, informe o CNAE no cadastro de Empresas!");
        }
        wr.append(separator + form.clearString(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo()));
        wr.append(separator + form.formatString(endereco.getLogradouro()));
        wr.append(separator + form.formatString(endereco.getNumero()));
        // A null complement becomes an empty field; the other address parts are passed to
        // formatString unconditionally.
        if (endereco.getComplemento() != null) {
            wr.append(separator + form.formatString(endereco.getComplemento()));
        } else {
            wr.append(separator);
        }
        wr.append(separator + form.formatString(endereco.getBairro()));
        wr.append(separator + form.formatString(endereco.getCidade().getUf().getSigla()));
        wr.append(separator + form.formatString(endereco.getCidade().getUf().getCodIbge() + endereco.getCidade().getCodIbge()));
        wr.append(separator + form.clearString(endereco.getCep()));
        if (vo.getEmpresa().getPessoa().getComplemento().getFone1() != null) {
            wr.append(separator + form.clearString(vo.getEmpresa().getPessoa().getComplemento().getFone1()));
        } else {
            wr.append(separator);
        }
        // An e-mail is required: a null or empty list throws after the earlier fields are
        // appended. Only the first entry is written, and it bypasses formatString.
        if ((vo.getEmpresa().getPessoa().getComplemento().getEmails() == null) || (vo.getEmpresa().getPessoa().getComplemento().getEmails().isEmpty())) {
            throw new ExceptionService("Primeiro, cadastre o Email da empresa no cadastro de Pessoas!");
        }
        wr.append(separator + vo.getEmpresa().getPessoa().getComplemento().getEmails().get(0).getEmail());
        wr.append(separator + endOfRegister);
        cont.soma1("0030");
    }

    /**
     * Campos de 2 até 7
     */
    public void writterRegister0930(List<SecfAssinanteArq> assinantes, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        // Writes one 0930 line and adds one count per signatory, in list order; an empty list
        // writes nothing.
        for (SecfAssinanteArq assinante : assinantes) {
            wr.append(separator + "0930");
            wr.append(separator + form.formatString(assinante.getNome()));
            wr.append(separator + form.clearString(assinante.getCpf()));
            wr.append(separator + form.formatString(assinante.getFuncaoAssinanteSpedEcf().getCodigo()));
            // A CRC that is null, empty or only whitespace becomes an empty field; otherwise it
            // goes through clearString.
            if ((assinante.getCrc() == null) || (assinante.getCrc().trim().length() <= 0)) {
                wr.append(separator);
            } else {
                wr.append(separator + form.clearString(assinante.getCrc()));
            }
            wr.append(separator + form.formatString(assinante.getEmail()));
            wr.append(separator + form.formatString(assinante.getTelefone()));
            wr.append(separator + endOfRegister);
            cont.soma1("0930");
        }
    }

    public void writterRegister0035(SpedEcf vo, OpcoesImpostos opcoes, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        // Records 0035 are written only for ECF type "1". For that type at least one participation
        // entry is required, and this is checked before anything is written. Each entry yields one
        // line with its cleaned CNPJ and its name.
        if (vo.getTipoECF().getCodigo().equalsIgnoreCase("1")) {
            if ((opcoes.getSociedadesContaParticipacao() == null) || (opcoes.getSociedadesContaParticipacao().isEmpty())) {
                throw new ExceptionService("Primeiro, informe as Sociedades Conta Particpa\u00e7\u00e3o no cadastro de Grupo de Empresa!");
            }
            for (OpcoesImpostosSocPart pessoa : opcoes.getSociedadesContaParticipacao()) {
                wr.append(separator + "0035");
                wr.append(separator + ClearUtil.refinaAll(pessoa.getPessoa().getComplemento().getCnpj()));
                wr.append(separator + pessoa.getPessoa().getNome());
                wr.append(separator + endOfRegister);
                cont.soma1("0035");
            }
        }
    }

    public void writterRegister0990(PrintWriter wr, ContadorRegistros cont) {
        // Counting comes first, so the total written includes this closing line; for example, six
        // block-0 lines already counted give 7.
        cont.soma1("0990");
        wr.append(separator + "0990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        wr.append(separator + endOfRegister);
    }

    /**
     * Only a value of 1 gives "S"; 0, 2 or any other value gives "N". The comparison unboxes the
     * Short, so a null flag throws NullPointerException.
     */
    private String getSimOrNao(Short valor) {
        if (valor == 1) {
            return "S";
        }
        return "N";
    }

    /**
     * Returns true when the obligation date lies within the period with both ends inclusive, e.g.
     * a date equal to dataFinal counts as inside. Date comparison includes the time of day, so an
     * obligation date on dataFinal's day but later than its time falls outside.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        //verifica se a data inicial de obrigatoriedade
        //está dentro do período (data inicial e final) de uma determinada apuração

        if (!(dataInicialObrigatoriedade.equals(dataInicial)
                || dataInicialObrigatoriedade.after(dataInicial))
                || !(dataInicialObrigatoriedade.equals(dataFinal)
                || dataInicialObrigatoriedade.before(dataFinal))) {
            return false;
        }
        return true;
    }
}
