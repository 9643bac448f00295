/*
 * Writes the opening records of an ECF text file. Each public method appends one or more records
 * to a shared PrintWriter and then increments the ContadorRegistros counter under that record's
 * code. A record is the separator, the record code, then every field prefixed by the separator, a
 * trailing separator and CRLF. Values come from a SpedEcf, an OpcoesImpostos or a signer list, and
 * dates, numbers and strings pass through one SpedEcfFormat003 instance. The 0990 record reports
 * the count read back for '0', so it follows the other records. Some methods throw
 * ExceptionService when required registration data is missing.
 */
package selverio.service.impl.spedecf.versao003.util.bloco0;

import selverio.model.vo.Endereco;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.OpcoesImpostosSocPart;
import selverio.model.vo.SecfAssinanteArq;
import selverio.model.vo.SpedEcf;

import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao003.model.ContadorRegistros;
import selverio.tools.ClearUtil;

public class UtilWritterBloco0 {

    private SpedEcfFormat003 form = new SpedEcfFormat003();
    /**
     * Appended after the last separator, so every record line ends in "|\r\n".
     */
    private String endOfRegister = "\r\n";
    /**
     * Fields are built as separator + value, and concatenating a null gives the text "null`, which
     * is why optional values are tested and written as a bare separator instead.
     */
    private char separator = '|';

    /**
     * Every branch below appends exactly one separator, so each field keeps its column whatever
     * the input.
     */
    public void writterRegister0000(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {

        wr.append(separator + "0000");
        wr.append(separator + "LECF");
        wr.append(separator + vo.getVersao().getCodigo());
        // The CNPJ goes through ClearUtil.refinaAll before writing, while the name on the next
        // line is written unchanged.
        wr.append(separator + ClearUtil.refinaAll(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));
        wr.append(separator + vo.getEmpresa().getPessoa().getNome());
        wr.append(separator + vo.getIndicadorInicioPeriodo().getCodigo());
        wr.append(separator + vo.getIndicadorSituacaoEspecial().getCodigo());
        // Remaining equity is filled only for special situation code "6"; every other code leaves
        // the field empty.
        if (vo.getIndicadorSituacaoEspecial().getCodigo().equals("6")) {
            wr.append(separator + form.formatNumber(vo.getPatrimonioRemanescente()));
        } else {
            wr.append(separator);
        }

        // The special situation date is written for any code other than "0".
        if (!vo.getIndicadorSituacaoEspecial().getCodigo().equals("0")) {
            wr.append(separator + form.formatDate(vo.getDataSituacaoEspecial()));
        } else {
            wr.append(separator);
        }

        // Both conditions are needed: with start indicator "0", or with no obligation date, the
        // period's own initial date is written instead.
        if (!vo.getIndicadorInicioPeriodo().getCodigo().equals("0") && vo.getDataInicialObrigatoriedade() != null) {
            wr.append(separator + form.formatDate(vo.getDataInicialObrigatoriedade()));
        } else {
            wr.append(separator+form.formatDate(vo.getDataInicial()));
        }
        wr.append(separator + form.formatDate(vo.getDataFinal()));
        // A tipoArquivo of 0 gives "N" and an empty receipt field; any other value gives "S"
        // followed by the previous receipt number.
        String aux = vo.getTipoArquivo().shortValue() == 0 ? "N" : "S";
        wr.append(separator + form.formatString(aux));
        aux = vo.getTipoArquivo().shortValue() == 0 ? "" : vo.getNrReciboAnterior();
        wr.append(separator + form.formatString(aux));
        wr.append(separator + vo.getTipoECF().getCodigo());

        // The SCP identification is written only for ECF type "2", compared ignoring case.
        if (vo.getTipoECF().getCodigo().equalsIgnoreCase("2")) {
            wr.append(separator + vo.getCodigoIdentificacaoSCP());
        } else {
            wr.append(separator);
        }
        wr.append(separator + endOfRegister);
        cont.soma1("0000");

    }

    /**
     * The given block indicator is written as text; a null Integer would throw
     * NullPointerException at toString.
     */
    public void writterRegister0001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {

        wr.append(separator + "0001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("0001");

    }

    public void writterRegister0010(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {

        wr.append(separator + "0010");
        // The first data field of 0010 is always written empty.
        wr.append(separator);
        // getSimOrNao maps 1 to "S" and any other value to "N".
        wr.append(separator + getSimOrNao(vo.getOptanteRefis()));
        wr.append(separator + getSimOrNao(vo.getOptantePaes()));
        wr.append(separator + vo.getFormaTributacaoLucro().getCodigo());

        // A tipoApuracao of 0 gives "A" and the twelve-position field further down; any other
        // value gives "T" and leaves that field empty.
        String aux = vo.getTipoApuracao().shortValue() == 0 ? "A" : "T";
        wr.append(separator + form.formatString(aux));
        wr.append(separator + vo.getQualificaoPessoaJuridica().getCodigo());

        // The one tax form code is repeated once per quarter in the field built below.
        aux = vo.getFormaTributacaoPeriodo().getCodigo();
        
        
        if (!vo.getIndicadorInicioPeriodo().getCodigo().equals("0") && vo.getDataInicialObrigatoriedade() != null) {
                // Each of the four period ranges is tested in order and the first one that
                // contains the obligation start date decides the code. Periods before that one are
                // filled with "0". For example, a date inside period 3 with code "R" gives "00RR".
                // If no range matches, the field is written empty so every later field in the line
                // keeps its column. A missing obligation date is treated as a normal start.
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
                // Normal start: the code fills all four positions, e.g. "R" gives "RRRR".
                wr.append(separator + aux + aux + aux + aux);
            }
        
        
        // 12 possicoes anuais;
        // Se apurcao anual;
        if (vo.getTipoApuracao().shortValue() == 0) {
            // Estimate indicator 2 gives twelve "B", 1 gives twelve "E", and any other value gives
            // twelve "0"; equals is called on the getter's Short, so a null there throws.
            if(vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("2"))){
                wr.append(separator + "BBBBBBBBBBBB");
            }else if(vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("1"))) {
                			wr.append(separator + "EEEEEEEEEEEE");
                        }else{
            wr.append(separator + "000000000000");
                        }
        } else {
            wr.append(separator);
        }

        // The five trailing fields are optional; a null object writes an empty field so the column
        // count stays fixed.
        if(vo.getTipoEscrituracao() != null){
            wr.append(separator + vo.getTipoEscrituracao().getCodigo());
        }else {
            wr.append(separator);
        }
        if(vo.getTipoPessoaJuridica() != null){
            wr.append(separator + vo.getTipoPessoaJuridica().getCodigo());
        }else {
            wr.append(separator);
        }
        if(vo.getExistenciaAtividadeTributadaIPPJ() != null){
            wr.append(separator + vo.getExistenciaAtividadeTributadaIPPJ().getCodigo());
        }else {
            wr.append(separator);
        }
        if(vo.getApuracaoCSLL() != null){
            wr.append(separator + vo.getApuracaoCSLL().getCodigo());
        }else {
            wr.append(separator);
        }
        if(vo.getIndicadorReconhecimentoReceita() != null){
            wr.append(separator + vo.getIndicadorReconhecimentoReceita().getCodigo());
        }else {
            wr.append(separator);
        }
        wr.append(separator + endOfRegister);
        cont.soma1("0010");

    }

    public void writterRegister0020(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {

        wr.append(separator + "0020");
        // The CSLL rate indicator is written through toString and is followed by one field that is
        // always empty.
        wr.append(separator + vo.getIndicadorAliquotaCSLL().toString());
        wr.append(separator);
        // From here 29 yes/no flags follow in a fixed order; moving a line shifts every later
        // column, and a null Short makes getSimOrNao throw.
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
        wr.append(separator + getSimOrNao(vo.getIndicadorDoacoesCampanhas()));
        wr.append(separator + getSimOrNao(vo.getIndicadorParticipacoesColigadas()));
        wr.append(separator + getSimOrNao(vo.getIndicadorVendasExportacao()));

        wr.append(separator + getSimOrNao(vo.getIndicadorRecebimentosExterior()));
        wr.append(separator + getSimOrNao(vo.getIndicadorAtivosExterior()));
        wr.append(separator + getSimOrNao(vo.getIndicadorComercialExportadora()));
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

        wr.append(separator + endOfRegister);
        cont.soma1("0020");
    }

    public void writterRegister0030(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {

        // The address is read before the CNAE check but used only inside it.
        Endereco endereco = vo.getEmpresa().getPessoa().getEndereco();

        wr.append(separator + "0030");
        wr.append(separator + vo.getTabelaDinamicaNaturezaJudidica().getCodigo());
        // Without a CNAE the exception is thrown after "0030" and the legal nature code have
        // already been appended to the writer.
        if (vo.getEmpresa().getEmpresaDados().getCnae() != null) {
            wr.append(separator + form.clearString((vo.getEmpresa()).getEmpresaDados().getCnae().getCodigo()));
            wr.append(separator + form.formatString(endereco.getLogradouro()));
            wr.append(separator + form.formatString(endereco.getNumero()));
            if (endereco.getComplemento() != null) {
                wr.append(separator + form.formatString(endereco.getComplemento()));
            } else {
                wr.append(separator);
            }

            wr.append(separator + form.formatString(endereco.getBairro()));
            wr.append(separator + form.formatString(endereco.getCidade().getUf().getSigla()));
            // The municipality field is built from the state's IBGE code followed by the city's.
            wr.append(separator + form.formatString(endereco.getCidade().getUf().getCodIbge() + endereco.getCidade().getCodIbge()));
            wr.append(separator + form.clearString(endereco.getCep()));

            // A missing first phone number leaves the field empty rather than failing.
            if (vo.getEmpresa().getPessoa().getComplemento().getFone1() != null) {
                wr.append(separator + form.clearString((vo.getEmpresa().getPessoa().getComplemento().getFone1())));
            } else {
                wr.append(separator);
            }
            // Only the first email of the list is written; a null or empty list aborts with an
            // exception after the preceding fields were already appended.
            if (vo.getEmpresa().getPessoa().getComplemento().getEmails() != null && !vo.getEmpresa().getPessoa().getComplemento().getEmails().isEmpty()) {
                wr.append(separator + vo.getEmpresa().getPessoa().getComplemento().getEmails().get(0).getEmail());
            } else {
                throw new ExceptionService("Primeiro, cadastre o Email da empresa no cadastro de Pessoas!");
            }
        } else {
            throw new ExceptionService("Primeiro, informe o CNAE no cadastro de Empresas!");
        }
        wr.append(separator + endOfRegister);
        cont.soma1("0030");

    }

    /**
     * One 0930 record per signer, in list order, each counted separately; an empty list writes
     * nothing.
     */
    public void writterRegister0930(List<SecfAssinanteArq> assinantes, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        for (SecfAssinanteArq assinante : assinantes) {
            wr.append(separator + "0930");
            wr.append(separator + form.formatString(assinante.getNome()));
            wr.append(separator + form.clearString(assinante.getCpf()));
            wr.append(separator + form.formatString(assinante.getFuncaoAssinanteSpedEcf().getCodigo()));

            // A CRC that is null, empty or only whitespace gives an empty field; otherwise it
            // passes through clearString.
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

    /**
     * Records are written only for ECF type "1"; for any other type this method appends nothing
     * and the counter is unchanged.
     */
    public void writterRegister0035(SpedEcf vo, OpcoesImpostos opcoes, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {

        if (vo.getTipoECF().getCodigo().equalsIgnoreCase("1")) {
            
            // For type "1" at least one SCP is required, and the check runs before anything is
            // written, so a failure leaves no partial record.
            if(opcoes.getSociedadesContaParticipacao() == null || opcoes.getSociedadesContaParticipacao().isEmpty()){
                throw new ExceptionService("Primeiro, informe as Sociedades Conta Particpa\u00e7\u00e3o no cadastro de Grupo de Empresa!");
            }
            
            // One 0035 record per SCP with its cleaned CNPJ and name.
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

        // The counter is incremented before the count is read, so this closing record is already
        // included in the number it writes.
        cont.soma1("0990");
        wr.append(separator + "0990");
        // The count kept for '0' is read and written through formatNumberLong.
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        wr.append(separator + endOfRegister);
    }

    /**
     * A null value throws NullPointerException at shortValue; there is no third result.
     */
    private String getSimOrNao(Short valor) {
        if (valor.shortValue() == 1) {
            return "S";
        } else {
            return "N";
        }
    }

    /**
     * Both bounds are inclusive: a date equal to the range start or end matches, e.g. an
     * obligation date equal to dataFinal3 selects period 3. Date.equals compares exact
     * milliseconds, so a time-of-day difference is handled by after and before instead. A null
     * range date reaches after or before and throws.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if (((dataInicialObrigatoriedade.equals(dataInicial)) || (dataInicialObrigatoriedade.after(dataInicial)))
                && ((dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal)))) {
            return true;
        }
        return false;
    }
}
