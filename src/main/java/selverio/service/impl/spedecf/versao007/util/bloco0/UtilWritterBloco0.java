package selverio.service.impl.spedecf.versao007.util.bloco0;

import selverio.model.vo.Endereco;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.OpcoesImpostosSocPart;
import selverio.model.vo.SecfAssinanteArq;
import selverio.model.vo.SpedEcf;

import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.tools.ClearUtil;

/**
 * Writes the block 0 records of the ECF file. Each field is prefixed with the pipe separator and
 * each record ends with a separator followed by CRLF. Each write bumps the per-register counter,
 * and the 0990 total is taken from those counts.
 */
public class UtilWritterBloco0 {

    private SpedEcfFormat007 form = new SpedEcfFormat007();

    /**
     * Records end in CRLF whatever the platform line separator is.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * Writes the single 0000 opening record. The field order is fixed by the layout, and each
     * conditional branch emits an empty separator instead of dropping the field, so the column
     * positions never shift.
     */
    public void writterRegister0000(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
        String aux;
        //0000
        wr.append(separator + "0000");
        //LECF
        wr.append(separator + "LECF");
        // N°Versão do Leiaute
        wr.append(separator + vo.getVersao().getCodigo());
        //N - CNPJ
        wr.append(separator + ClearUtil.refinaAll(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));
        // N - Nome Empresarial
        wr.append(separator + vo.getEmpresa().getPessoa().getNome());
        //N - Indicador de Início do Período
        wr.append(separator + vo.getIndicadorInicioPeriodo().getCodigo());
//        N - Indicador de Situação Especial
        wr.append(separator + vo.getIndicadorSituacaoEspecial().getCodigo());
//          N – Patrimônio remanescente após cisão total ou incorporação/fusão com descontinuidade
        if(vo.getIndicadorSituacaoEspecial().getCodigo().equals("6")){
            // The remaining equity is filled in only for situation code 6; for every other code
            // the field stays empty.
            wr.append(separator +  form.formatNumber(vo.getPatrimonioRemanescente()));
        }else{
            wr.append(separator);
        }
//        D - Data da Situação Especial
        if(!vo.getIndicadorSituacaoEspecial().getCodigo().equals("0")){
            // Code 0 means no special situation applies, so the date is left empty only in that
            // case.
            wr.append(separator + form.formatDate(vo.getDataSituacaoEspecial()));
        }else{
            wr.append(separator);
        }
//        D - Data Inicial da Obrigatoriedade
        if(vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade()==null){
            // Falls back to the period start date when the period begins normally (code 0) or when
            // no obligation start date is set.
            wr.append(separator +  form.formatDate(vo.getDataInicial()));
        }else{
            wr.append(separator +  form.formatDate(vo.getDataInicialObrigatoriedade()));
        }
//        D - Data Final
        wr.append(separator +  form.formatDate(vo.getDataFinal()));
//        N - Indicador do tipo de arquivo (S / N)
        aux = (vo.getTipoArquivo()==0?"N":"S");
        // A tipoArquivo of 0 yields N; any other value yields S and also causes the previous
        // receipt number to be written.
        wr.append(separator + form.formatString(aux));
//        N – Número do Recibo anterior
        aux = (vo.getTipoArquivo()==0?"":vo.getNrReciboAnterior());
        wr.append(separator + form.formatString(aux));
//        N - Tipo de ECF
        wr.append(separator + vo.getTipoECF().getCodigo());
//          N - Código de Identificação do SCP
        if(vo.getTipoECF().getCodigo().equalsIgnoreCase("2")){
            // The SCP identification is written only for ECF type 2.
            wr.append(separator + vo.getCodigoIdentificacaoSCP());
        }else{
             wr.append(separator);
        }
        wr.append(separator + endOfRegister);
        //Soma Contador
        cont.soma1("0000");
    }

    /**
     * Writes the 0001 record. blocosDadosInf must not be null, because toString is called on it.
     */
    public void writterRegister0001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "0001");
        //N - Blocos com Dados Informados
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        //Soma Contador
        cont.soma1("0001");
    }

    /**
     * Writes the 0010 parameter record. For tax forms 8 and 9, four fields are left empty in place
     * of the calculation, qualification, period and estimate columns.
     */
    public void writterRegister0010(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
        String aux;
        wr.append(separator + "0010");
//        N - Identificacao da Operação Societária
        wr.append(separator);
        wr.append(separator + getSimOrNao(vo.getOptanteRefis()));
        wr.append(separator + vo.getFormaTributacaoLucro().getCodigo());
        if (vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            wr.append(separator);
            wr.append(separator);
            wr.append(separator);
            wr.append(separator);
        } else {
            aux = (vo.getTipoApuracao() == 0 ? "A" : "T");
            wr.append(separator + form.formatString(aux));
            // N - Qualificação da pessoa Jurídica
            wr.append(separator + vo.getQualificaoPessoaJuridica().getCodigo());
            aux = vo.getFormaTributacaoPeriodo().getCodigo();
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                // Builds one character per quarter from the period code. Example: with code R, a
                // normal start, or one with no obligation start date, gives RRRR.
                wr.append(separator + aux + aux + aux + aux);
            } else {
                // When activity starts mid-year, the quarters before the one holding the
                // obligation start date are filled with 0. Example: a start in quarter 3 with code
                // R gives 00RR. If no quarter matches, the field is left empty.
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
            }
            // The annual calculation (type 0) writes twelve monthly characters: B when the
            // estimate form is 2, E when it is 1, and 0 otherwise. The quarterly calculation
            // leaves the field empty.
            if (vo.getTipoApuracao() == 0) {
                // equals on the boxed Short is safe only if the indicator is set; a null value
                // throws here.
                if (vo.getIndicadorFormaApuracaoEstimativa().equals((short) 2)) {
                    wr.append(separator + "BBBBBBBBBBBB");
                } else if (vo.getIndicadorFormaApuracaoEstimativa().equals((short) 1)) {
                    wr.append(separator + "EEEEEEEEEEEE");
                } else {
                    wr.append(separator + "000000000000");
                }
            } else {
                wr.append(separator);
            }
        }
//        N – Tipo de Escrituração
        if (vo.getTipoEscrituracao() != null) {
            wr.append(separator + vo.getTipoEscrituracao().getCodigo());
        } else {
            wr.append(separator);
        }
//        N - Tipo de Pessoa Jurídica 
        if (vo.getTipoPessoaJuridica() != null) {
            wr.append(separator + vo.getTipoPessoaJuridica().getCodigo());
        } else {
            wr.append(separator);
        }
//        N - Existência de Atividade Vinculada a Área Tributada pelo IPPJ
        if (vo.getExistenciaAtividadeTributadaIPPJ() != null) {
            wr.append(separator + vo.getExistenciaAtividadeTributadaIPPJ().getCodigo());
        } else {
            wr.append(separator);
        }
//        N - Apuração da CSL
        if (vo.getApuracaoCSLL() != null) {
            wr.append(separator + vo.getApuracaoCSLL().getCodigo());
        } else {
            wr.append(separator);
        }
//        N - Método de Reconhecimento de receita
        if (vo.getIndicadorReconhecimentoReceita() != null) {
            wr.append(separator + vo.getIndicadorReconhecimentoReceita().getCodigo());
        } else {
            wr.append(separator);
        }
        wr.append(separator + endOfRegister);
        //Soma Contador
        cont.soma1("0010");
    }

    /**
     * Writes the 0020 record. Every indicator goes through getSimOrNao, so each one must be
     * non-null.
     */
    public void writterRegister0020(SpedEcf vo, PrintWriter wr, ContadorRegistros cont){
        wr.append(separator + "0020");
        //  Percentual da CSLL
        if(vo.getFormaTributacaoLucro().getCodigo().equals("8") || vo.getFormaTributacaoLucro().getCodigo().equals("9")){
            wr.append(separator);
        }else{
            // The CSLL rate indicator is written only outside tax forms 8 and 9; it is read
            // directly, so it must be set in that case.
            wr.append(separator + vo.getIndicadorAliquotaCSLL().toString());
        }
        // Não Obrigatório
        wr.append(separator);
//            N - Aplicação de Capital de Risco - FUNCAPITAL
        wr.append(separator + getSimOrNao(vo.getIndicadorAdministradoraFundos()));
//            N - Participação em Consórcios
        wr.append(separator + getSimOrNao(vo.getIndicadorParticipacaoConsorcios()));
//            N - Operações no Exterior
        wr.append(separator + getSimOrNao(vo.getIndicadorOperacoesExterior()));
//            Indicador de Obrigatoriedade de Operação Vinculada
        wr.append(separator + getSimOrNao(vo.getIndicadorOperacaoVinculada()));
//            Indicador de Pessoa Jurídica Enquadrada no Regime Especial Tributário Empresa Simples de Impostos e Contribuições – SIMPLES
        wr.append(separator + getSimOrNao(vo.getIndicadorPessoaJuridicaEnquadrada()));
//            Participações no Exterior Após 1996
        wr.append(separator + getSimOrNao(vo.getIndicadorParticipacoesExterior()));
//            Atividade Rural das Pessoas Jurídicas em Geral
        wr.append(separator + getSimOrNao(vo.getIndicadorAtividadeRural()));
//            Lucro na Exploração até 1995
        wr.append(separator + getSimOrNao(vo.getIndicadorLucroExploracao()));
//            Redução ou Isenção do imposto apurado
        wr.append(separator + getSimOrNao(vo.getIndicadorReducaoIsencaoImposto()));
//            Participação em contratos de Convênio FINOR
        wr.append(separator + getSimOrNao(vo.getIndicadorFinor()));
//            Indicador da Existência de Participações Coligadas/Controladas das quais é Sócia Quotista
        wr.append(separator + getSimOrNao(vo.getIndicadorParticipacoesColigadas()));
//            Indicador de Pagamentos e Recebimentos Relativos ao Exterior (PA)
        wr.append(separator + getSimOrNao(vo.getIndicadorRecebimentosExterior()));
//            Indicador de Interesses em Ativos Localizados no Exterior (PA)
        wr.append(separator + getSimOrNao(vo.getIndicadorAtivosExterior()));
//            Indicador de Pagamentos e Recebimentos Relativos ao Exterior sujeitos a Normas de Preços de Transferência (PREÇOS)
        wr.append(separator + getSimOrNao(vo.getIndicadorPagtoExterior()));
//            Indicador de Comércio Eletrônico
        wr.append(separator + getSimOrNao(vo.getIndicadorComercioEletronico()));
//            Indicador de Royalties Recebidos Relativos a Licença de Uso ou Concessão de Direito
        wr.append(separator + getSimOrNao(vo.getIndicadorRoyaltiesRecebidos()));
//            Indicador de Royalties Pagos Relativos a Licença de Uso ou Concessão de Direito
        wr.append(separator + getSimOrNao(vo.getIndicadorRoyaltiesPagos()));
//            Indicador de Rendimentos Recebidos Relativos a Serviços, Assistência Técnica, Científica, Administrativa e Assemelhadas
        wr.append(separator + getSimOrNao(vo.getIndicadorRendimentosServicos()));
//            Indicador de Pagamentos de Remessas por Filias, Sucursais, Agência ou Representação no Brasil de Pessoas Físicas ou Jurídicas Residentes ou Domiciliada no Exterior
        wr.append(separator + getSimOrNao(vo.getIndicadorPagamentosRemessas()));
//            Indicador de Inovação Tecnológica
        wr.append(separator + getSimOrNao(vo.getIndicadorInovacaoTecnologica()));
//            Indicador de Capacitação na Informática
        wr.append(separator + getSimOrNao(vo.getIndicadorCapacitacaoInformatica()));
//            Indicador de Pessoa Jurídica Habilitada na Superintendência de Desenvolvimento da Amazônia - SUDAM ou na Superintendência de Desenvolvimento do Nordeste - SUDENE
        wr.append(separator + getSimOrNao(vo.getIndicadorPessoaJuridicaHabilitada()));
//            Indicador de Participante de Polo Industrial
        wr.append(separator + getSimOrNao(vo.getIndicadorPoloIndustrial()));
//             Indicador de Empresa Localizada em Zona de Processamento de Exportação
        wr.append(separator + getSimOrNao(vo.getIndicadorZonaProcExportacao()));
//             Indicador de Empresa Localizada em Área de Livre Comercio
        wr.append(separator + getSimOrNao(vo.getIndicadorAreaLivreComercio()));
//             Indicador de pertencimento a Grupo Multinacional
        wr.append(separator + getSimOrNao(vo.getIntegranteGrupoMultinacional()));
//             Indicador da Possibilidade de Compensação do Saldo Negativo da CSLL da Pessoa Jurídica Extinta por Incorporação, Fusão ou Cisão
        wr.append(separator + getSimOrNao((short) 0));
        wr.append(separator + endOfRegister);
//             Soma Contador
        cont.soma1("0020");
    }

    /**
     * Writes the 0030 registration record. It aborts with ExceptionService when the CNAE or the
     * company email is missing, after the earlier fields of this record have already been appended
     * to the writer.
     */
    public void writterRegister0030(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        Endereco endereco = vo.getEmpresa().getPessoa().getEndereco();

        wr.append(separator + "0030");
//        N -> Tabela de Natureza Jurídica, tabela de formas
        wr.append(separator + vo.getTabelaDinamicaNaturezaJudidica().getCodigo());
//        Cnae Fiscal
        if(vo.getEmpresa().getEmpresaDados().getCnae()==null){
            throw new ExceptionService("Primeiro, informe o CNAE no cadastro de Empresas!");
        }
        wr.append(separator + form.clearString(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo()));
//        N -> Endereco
        wr.append(separator + form.formatString(endereco.getLogradouro()));
        wr.append(separator + form.formatString(endereco.getNumero()));
        if(endereco.getComplemento()!=null){
            wr.append(separator + form.formatString(endereco.getComplemento()));
        }else{
            wr.append(separator);
        }
        wr.append(separator + form.formatString(endereco.getBairro()));
        wr.append(separator + form.formatString(endereco.getCidade().getUf().getSigla()));
        // The municipality code is the state IBGE code concatenated with the city IBGE code.
        wr.append(separator + form.formatString(endereco.getCidade().getUf().getCodIbge() + endereco.getCidade().getCodIbge()));
        wr.append(separator + form.clearString(endereco.getCep()));
        if(vo.getEmpresa().getPessoa().getComplemento().getFone1()!=null){
            wr.append(separator + form.clearString(vo.getEmpresa().getPessoa().getComplemento().getFone1()));
        }else{
            wr.append(separator);
        }
//         E -> Email do contato
        if(vo.getEmpresa().getPessoa().getComplemento().getEmails()==null || vo.getEmpresa().getPessoa().getComplemento().getEmails().isEmpty()){
            throw new ExceptionService("Primeiro, cadastre o Email da empresa no cadastro de Pessoas!");
        }
        // Only the first registered email is written.
        wr.append(separator + vo.getEmpresa().getPessoa().getComplemento().getEmails().get(0).getEmail());
        wr.append(separator + endOfRegister);

//             Soma Contador
        cont.soma1("0030");
    }

    /**
     * Writes one 0930 record per signer. An empty list writes nothing.
     */
    public void writterRegister0930(List<SecfAssinanteArq> assinantes, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        for (SecfAssinanteArq assinante : assinantes) {
            wr.append(separator + "0930");
            wr.append(separator + form.formatString(assinante.getNome()));
            wr.append(separator + form.clearString(assinante.getCpf()));
            wr.append(separator + form.formatString(assinante.getFuncaoAssinanteSpedEcf().getCodigo()));
            if (assinante.getCrc() != null && assinante.getCrc().trim().length() > 0) {
                wr.append(separator + form.clearString(assinante.getCrc()));
            } else {
                wr.append(separator);
            }
            wr.append(separator + form.formatString(assinante.getEmail()));
            wr.append(separator + form.formatString(assinante.getTelefone()));
            wr.append(separator + endOfRegister);
            //             Soma Contador
            cont.soma1("0930");
        }
    }
    
    /**
     * Writes 0035 records only for ECF type 1. For that type, an empty or missing SCP list is an
     * error.
     */
    public void writterRegister0035(SpedEcf vo, OpcoesImpostos opcoes, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        if (vo.getTipoECF().getCodigo().equalsIgnoreCase("1")) {
            if (opcoes.getSociedadesContaParticipacao() == null || opcoes.getSociedadesContaParticipacao().isEmpty()) {
                throw new ExceptionService("Primeiro, informe as Sociedades Conta Particpação no cadastro de Grupo de Empresa!");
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

    /**
     * Closes block 0. The 0990 record counts itself, so the counter is incremented before the line
     * total for block 0 is read.
     */
    public void writterRegister0990(
            PrintWriter wr, ContadorRegistros cont) {
//        Soma Register 0990
        cont.soma1("0990");
        wr.append(separator + "0990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        wr.append(separator + endOfRegister);
    }

    /**
     * Maps 1 to S and any other value to N. A null value throws on unboxing.
     */
    private String getSimOrNao(Short valor) {
        if (valor == 1) {
            return "S";
        } else {
            return "N";
        }
    }

    /**
     * Returns true when the obligation start date lies within [dataInicial, dataFinal], with both
     * ends included. All three dates must be non-null.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }

}
