package selverio.service.impl.spedecf.versao012.util.bloco0;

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
import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.tools.ClearUtil;

public class UtilWritterBloco0 {

    private SpedEcfFormat012 form = new SpedEcfFormat012();

    private String endOfRegister = "\r\n";
    private char separator = '|';

    public UtilWritterBloco0() {
    }

    public void writterRegister0000(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "0000");//O campo 01 deve ser preenchido com o texto fixo 0000
        wr.append(separator + "LECF");//O campo 02 deve ser preenchido com o texto fixo "LECF", que identifica o arquivo como sendo da Escrituração Contábil Fiscal
        wr.append(separator + vo.getVersao().getCodigo());//O campo 03 deve ser preenchido com a versão do leiaute da ECF
        wr.append(separator + ClearUtil.refinaAll(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));////O campo 04 deve ser preenchido com o número de inscrição no CNPJ, matriz ou filial da pessoa jurídica a que o arquivo se refere
        wr.append(separator + vo.getEmpresa().getPessoa().getNome());//O campo 05 deve ser preenchido com o nome empresarial da pessoa jurídica a que o arquivo se refere
        wr.append(separator + vo.getIndicadorInicioPeriodo().getCodigo());//O campo 06 deve ser preenchido com o indicador de início de período de apuração obrigatoriedade de entrega
        wr.append(separator + vo.getIndicadorSituacaoEspecial().getCodigo());//O campo 07 deve ser preenchido com o indicador de situação especial no período
        // Field 08 is filled only for special situation "6"; every other code leaves it empty but
        // still writes the separator, so later fields keep their positions.
        if (vo.getIndicadorSituacaoEspecial().getCodigo().equals("6")) {
            //O campo 08 é de preenchimento obrigatório quando o campo 07 for IGUAL a "6 - EXTINÇÃO", devendo ser informado o Patrimônio Líquido remanescente após o encerramento de todas as operações.
            wr.append(separator + form.formatNumber(vo.getPatrimonioRemanescente()));
        } else {
            wr.append(separator);
        }
        // Field 09 is written for every special situation except "0", so
        // vo.getDataSituacaoEspecial() must be set whenever the code is not "0".
        if (!vo.getIndicadorSituacaoEspecial().getCodigo().equals("0")) {
            //O preenchimento do campo 09 é obrigatório e deve ser preenchido com a data correspondente à situação especial, quando o campo 07 for diferente de “0”.
            wr.append(separator + form.formatDate(vo.getDataSituacaoEspecial()));
        } else {
            wr.append(separator);
        }
        if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
            //O campo 10 deve ser preenchido com a data de início do período de apuração
            wr.append(separator + form.formatDate(vo.getDataInicial()));
        } else {
            // When the start indicator is not "0" and an obligation start date exists, field 10
            // uses that date instead of dataInicial; a null obligation date falls back to
            // dataInicial.
            wr.append(separator + form.formatDate(vo.getDataInicialObrigatoriedade()));
        }
        //O campo 11 deve ser preenchido com a data final do período ao qual o arquivo se refere
        wr.append(separator + form.formatDate(vo.getDataFinal()));
        //O campo 12 deve ser preenchido com a indicação de arquivo ORIGINAL
        //ou RETIFICADORA
        String aux = vo.getTipoArquivo().shortValue() == 0 ? "N" : "S";
        wr.append(separator + form.formatString(aux));
        //O campo 13 deve ser preenchido com o Número do Recibo anterior a
        //ser retificado
        aux = vo.getTipoArquivo().shortValue() == 0 ? "" : vo.getNrReciboAnterior();
        wr.append(separator + form.formatString(aux));

        //O campo 14 deve ser preenchido com o tipo de ECF
        wr.append(separator + vo.getTipoECF().getCodigo());
        //O campo 15 é de preenchimento obrigatório quando o campo TIPO-ECF
        //for “COMPLETA – SCP”
        if (vo.getTipoECF().getCodigo().equalsIgnoreCase("2")) {
            wr.append(separator + vo.getCodigoIdentificacaoSCP());
        } else {
            wr.append(separator);
        }


        // Every register ends with a trailing separator followed by CRLF, giving lines shaped like
        // "|0000|...|" with a closing pipe.
        wr.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    /**
     * blocosDadosInf must not be null; its toString() is written as field 02.
     */
    public void writterRegister0001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "0001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    public void writterRegister0010(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "0010");
        // Field 02 is always written empty.
        wr.append(separator);
        //O campo 03 deve ser preenchido com “S” ou “N”, indicando se a
        //pessoa jurídica está enquadrada ou não no regime do Refis
        wr.append(separator + getSimOrNao(vo.getOptanteRefis()));
        //O campo 04 deve ser preenchido com a Forma de tributação a que a
        //pessoa jurídica está submetida.
        wr.append(separator + vo.getFormaTributacaoLucro().getCodigo());
        // For tax forms "8" and "9" fields 05 to 08 are written as four empty fields, so the field
        // count of the line stays the same as in the other branch.
        if (vo.getFormaTributacaoLucro().getCodigo().equals("8")
                || vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            wr.append(separator);
            wr.append(separator);
            wr.append(separator);
            wr.append(separator);
        } else {
            //vai para o campo 05
            //O campo 05 deve ser preenchido com “A” ou “T”, informando se a
            //apuração do imposto é anual ou trimestral.
            String aux = vo.getTipoApuracao().shortValue() == 0 ? "A" : "T";
            wr.append(separator + form.formatString(aux));
            //O campo 06 - deve ser preenchido com a Qualificação da
            //Pessoa Jurídica
            wr.append(separator + vo.getQualificaoPessoaJuridica().getCodigo());
            //vai para o campo 07
            //O campo 07 deve ser preenchido com a identificação dos períodos
            //de apuração do IRPJ, do IRRF, da CSLL, da CSLL Fonte, do IRRF
            //Comp , do PIS/PASEP e da COFINS
            aux = vo.getFormaTributacaoPeriodo().getCodigo();

            //O preenchimento do campo 07 depende do indicador de início de período e do tipo de apuração
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getTipoApuracao().shortValue() != 1
                    || vo.getDataInicialObrigatoriedade() == null) {
                //Sem início de obrigatoriedade no período ou apuração não trimestral:
                //a forma de apuração é repetida para T1, T2, T3 e T4
                wr.append(separator + aux + aux + aux + aux);
            } else {
                //Apuração trimestral com início de obrigatoriedade no período:
                //os trimestres anteriores ao início da obrigatoriedade ficam com "0"
                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                    //Obrigatoriedade iniciada no 1º trimestre: forma de apuração
                    //para T1, T2, T3 e T4
                    wr.append(separator + aux + aux + aux + aux);
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                    //Obrigatoriedade iniciada no 2º trimestre: T1 = 0, e T2, T3 e T4
                    //com a forma de apuração
                    wr.append(separator + "0" + aux + aux + aux);
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                    //Obrigatoriedade iniciada no 3º trimestre: T1 e T2 = 0, e T3 e T4
                    //com a forma de apuração
                    wr.append(separator + "00" + aux + aux);
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                    //Obrigatoriedade iniciada no 4º trimestre: T1, T2 e T3 = 0, e T4
                    //com a forma de apuração
                    wr.append(separator + "000" + aux);
                } else {
                    wr.append(separator);
                }
            }

            //O campo 08 deve ser preenchido com a Forma de apuração da
            //estimativa
            //só serve quando o tipo apuração for "A"
            if (vo.getTipoApuracao().shortValue() == 0) {
                // A non-empty detailed indicator overrides the coded one and is written as given;
                // the fixed twelve-character fallbacks fill one position per month.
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

        //O campo09 deve ser preenchido com o Tipo Específico de
        //Escrituração, Código “1” ou “2”, informado nos Registros L100 e L300
        if (vo.getTipoEscrituracao() != null) {
            wr.append(separator + vo.getTipoEscrituracao().getCodigo());
        } else {
            wr.append(separator);
        }

        //O campo 10 deve ser preenchido com o tipo de pessoa jurídica,
        //Código 0 a 4, conforme informado no Registro L100
        if (vo.getTipoPessoaJuridica() != null) {
            wr.append(separator + vo.getTipoPessoaJuridica().getCodigo());
        } else {
            wr.append(separator);
        }

        //O Campo 11 deve ser preenchido com a Existência de Atividade
        //Tributada pelo IPPJ, Código 0 (Zero) a 4 (Quatro), conforme
        //informado no Registro L100.

        if (vo.getExistenciaAtividadeTributadaIPPJ() != null) {
            wr.append(separator + vo.getExistenciaAtividadeTributadaIPPJ().getCodigo());
        } else {
            wr.append(separator);
        }

        //O Campo 12 deve ser preenchido com o Indicador de Apuração de CSLL,
        //Código 0 (Zero) a 4 (Quatro), conforme informado no Registro L100.
        if (vo.getApuracaoCSLL() != null) {
            wr.append(separator + vo.getApuracaoCSLL().getCodigo());
        } else {
            wr.append(separator);
        }

        //O Campo 13 deve preenchido com o Indicador de Forma de
        //Reconhecimento da Receita, Código “1” a “3”, conforme informado no
        //Registro L100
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
        //alíquota da CSLL, vazia para as formas de tributação "8" e "9"
        if (vo.getFormaTributacaoLucro().getCodigo().equals("8")
                || vo.getFormaTributacaoLucro().getCodigo().equals("9")) {
            wr.append(separator);
        } else {
            wr.append(separator + vo.getIndicadorAliquotaCSLL().toString());
        }
        // This field is always written empty.
        wr.append(separator);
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
        wr.append(separator + getSimOrNao(vo.getIndicadorCebas()));
        // The CEBAS number is written only when the indicator is affirmative and the number has
        // content; otherwise an empty field keeps the layout.
        if (ToolMethods.isAffirmative(vo.getIndicadorCebas())
                && ToolMethods.isStrWithData(vo.getNrCebas())) {
            wr.append(separator + vo.getNrCebas());
        } else {
            wr.append(separator);
        }

        wr.append(separator + endOfRegister);
        cont.soma1("0020");
    }

    public void writterRegister0021(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
        // Register 0021 is written and counted only when the habilitated-company indicator is
        // exactly 1; otherwise this method writes nothing.
        if (ToolMethods.isEquals(vo.getIndicadorPessoaJuridicaHabilitada(), (short) 1)) {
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
    }

    public void writterRegister0030(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        Endereco endereco = vo.getEmpresa().getPessoa().getEndereco();
        wr.append(separator + "0030");
        //O campo 02 deve ser preenchido com o código da Tabela Dinâmica de
        //Natureza Jurídica, conforme definido no Registro 0050 deste arquivo
        wr.append(separator + vo.getTabelaDinamicaNaturezaJudidica().getCodigo());
        // A missing CNAE aborts before anything after the "0030" code is written, so the writer is
        // left holding a partial line. The caller has to discard the output.
        if (vo.getEmpresa().getEmpresaDados().getCnae() == null) {
            throw new ExceptionService("Primeiro, informe o CNAE no cadastro de Empresas!");
        } else {
            //O campo 03 deve ser preenchido com o código da atividade
            //econômica ou ramo de atividade da empresa
            wr.append(separator + form.clearString(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo()));
            //logradouro
            wr.append(separator + form.formatString(endereco.getLogradouro()));
            //numero
            wr.append(separator + form.formatString(endereco.getNumero()));

            //complemento
            if (endereco.getComplemento() != null) {
                wr.append(separator + form.formatString(endereco.getComplemento()));
            } else {
                wr.append(separator);
            }

            //bairro
            wr.append(separator + form.formatString(endereco.getBairro()));

            //O campo 08 deve ser preenchido com o nome da unidade da Federação

            wr.append(separator + form.formatString(endereco.getCidade().getUf().getSigla()));
            ///O campo 09 deve ser preenchido com o código do município do
            //domicílio do declarante, conforme a tabela do IBGE
            //juntando o uf com o codigo ibge
            wr.append(separator + form.formatString(endereco.getCidade().getUf().getCodIbge() + endereco.getCidade().getCodIbge()));

            //O campo 10 deve ser preenchido com o CEP
            wr.append(separator + form.clearString(endereco.getCep()));

            //O campo 11 deve ser preenchido com o número do telefone do
            //contribuinte
            if (vo.getEmpresa().getPessoa().getComplemento().getFone1() != null) {
                wr.append(separator + form.clearString(vo.getEmpresa().getPessoa().getComplemento().getFone1()));
            } else {
                wr.append(separator);
            }

            //O campo 12 deve ser preenchido com o endereço de correio eletrônico
            //do contribuinte
            if (vo.getEmpresa().getPessoa().getComplemento().getEmails() != null
                    && !vo.getEmpresa().getPessoa().getComplemento().getEmails().isEmpty()) {
                wr.append(separator + vo.getEmpresa().getPessoa().getComplemento().getEmails().get(0).getEmail());
            } else {
                throw new ExceptionService("Primeiro, cadastre o Email da empresa no cadastro de Pessoas!");
            }

            wr.append(separator + endOfRegister);
            cont.soma1("0030");
        }
    }

    /**
     * Writes one 0930 line per signer. An empty list writes nothing and adds nothing to the
     * counter.
     */
    public void writterRegister0930(List<SecfAssinanteArq> assinantes, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
        for (SecfAssinanteArq assinante : assinantes) {
            wr.append(separator + "0930");
            //O campo 02 deve ser preenchido com nome do representante legal da
            //pessoa jurídica
            wr.append(separator + form.formatString(assinante.getNome()));
            //O campo 03 deve ser preenchido com o CPF do assinante do arquivo
            wr.append(separator + form.clearString(assinante.getCpf()));
            //O campo 04 deve ser preenchido com a qualificação
            //(função/departamento, se for o caso) do assinante do arquivo
            //perante ao contribuinte informante
            wr.append(separator + form.formatString(assinante.getFuncaoAssinanteSpedEcf().getCodigo()));
            //O campo 05 deve ser preenchido com o número de inscrição do
            //contador ou do profissional de contabilidade responsável pela
            //escrituração cadastrada no CRC/CRA
            if (assinante.getCrc() != null && assinante.getCrc().trim().length() > 0) {
                wr.append(separator + form.clearString(assinante.getCrc()));
            } else {
                wr.append(separator);
            }
            //O campo 06 deve ser preenchido com o endereço de correio eletrônico
            //do assinante do arquivo
            wr.append(separator + form.formatString(assinante.getEmail()));
            //O campo 07 deve ser preenchido com o número do telefone do
            //assinante do arquivo
            wr.append(separator + form.formatString(assinante.getTelefone()));

            wr.append(separator + endOfRegister);
            cont.soma1("0930");
        }
    }

    public void writterRegister0035(SpedEcf vo, PrintWriter wr, ContadorRegistros cont, OpcoesImpostos opcoesImpostos) throws ExceptionService {
        // SCP lines are produced only for ECF type "1". For that type an empty partnership list is
        // an error rather than an empty block.
        if (vo.getTipoECF().getCodigo().equalsIgnoreCase("1")) {
            // The returned value is discarded; this call has no effect on the output.
            vo.getGrupoEmpresa();
            if (opcoesImpostos.getSociedadesContaParticipacao() == null || opcoesImpostos.getSociedadesContaParticipacao().isEmpty()) {
                throw new ExceptionService("Primeiro, informe as Sociedades Conta Particpa\u00e7\u00e3o no cadastro de Grupo de Empresa!");
            } else {
                for (OpcoesImpostosSocPart part : opcoesImpostos.getSociedadesContaParticipacao()) {
                    wr.append(separator + "0035");
                    //O campo 02 deve ser preenchido com o número de inscrição da SCP
                    //no CNPJ e o nome pelo qual ela é registrada na Junta de
                    //Comercial
                    wr.append(separator + ClearUtil.refinaAll(part.getPessoa().getComplemento().getCnpj()));
                    wr.append(separator + part.getPessoa().getNome());
                    wr.append(separator + endOfRegister);
                    cont.soma1("0035");
                }
            }
        }
    }

    /**
     * Must be the last register of block 0, since it reports the line count accumulated by every
     * earlier writterRegister call on the same ContadorRegistros.
     */
    public void writterRegister0990(PrintWriter wr, ContadorRegistros cont) {
        cont.soma1("0990");
        wr.append(separator + "0990");
        // The count passed here already includes this 0990 line, because soma1("0990") runs before
        // the write; moving the increment after the append would make the block total one short.
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        wr.append(separator + endOfRegister);
    }

    /**
     * Only 1 maps to "S"; 0, 2 or any other value maps to "N". A null Short throws
     * NullPointerException, so every indicator passed in must be filled.
     */
    private String getSimOrNao(Short valor) {
        if (valor.shortValue() == 1) {
            return "S";
        } else {
            return "N";
        }
    }

    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Inclusive range test: true when the start date lies in [dataInicial, dataFinal], so a
        // start equal to either bound counts as inside the quarter. A null
        // dataInicialObrigatoriedade throws NullPointerException; callers only reach this when
        // indicador de início is not "0".
        if (((dataInicialObrigatoriedade.equals(dataInicial)) || (dataInicialObrigatoriedade.after(dataInicial))) && ((dataInicialObrigatoriedade.equals(dataFinal)) || (dataInicialObrigatoriedade.before(dataFinal)))) {
            return true;
        } else {
            return false;
        }
    }
}
