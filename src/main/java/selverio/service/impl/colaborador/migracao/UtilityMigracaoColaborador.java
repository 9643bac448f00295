/*
 * Turns imported employee rows, each a TreeMap keyed by column names such as CPF, NOME or
 * DATA_ADMISSAO, into Pessoa, Colaborador, vacation and salary objects. createColaboradorMigrados
 * drives the flow. For each row it finds or builds the Pessoa by CPF, builds the Colaborador
 * around it, then builds the vacation data and the admission salary, and the salary step reads
 * fields already set on the Colaborador. Related records are fetched through CoreDAOFactory DAOs,
 * either by a code taken from the row or by a fixed identifier. A failed required lookup raises
 * ExceptionService or ExceptionImportacaoBI, and nothing here catches it, so the whole batch
 * stops.
 */
package selverio.service.impl.colaborador.migracao;

import com.touchcomp.basementor.constants.enums.cnab.pagamento.EnumConstCnabPagamento;
import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoAdiantamento;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import selverio.model.impl.ImplLogradouro;
import selverio.model.vo.CategoriaSefip;
import selverio.model.vo.CategoriaTrabalhador;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Cidade;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ColaboradorDadosFerias;
import selverio.model.vo.ColaboradorSalario;
import selverio.model.vo.Complemento;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.Endereco;
import selverio.model.vo.EsocIndicativoAdmissao;
import selverio.model.vo.EsocRegimeJornadaTrab;
import selverio.model.vo.EsocTipoAdmissao;
import selverio.model.vo.EstadoCivil;
import selverio.model.vo.Funcao;
import selverio.model.vo.GrauInstrucao;
import selverio.model.vo.HorarioTrabalho;
import selverio.model.vo.IndicadorVinculoTrabalhador;
import selverio.model.vo.Nacionalidade;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RacaCor;
import selverio.model.vo.Sindicato;
import selverio.model.vo.TipoAdmissaoCaged;
import selverio.model.vo.TipoAdmissaoRais;
import selverio.model.vo.TipoAlteracaoSalarial;
import selverio.model.vo.TipoColaborador;
import selverio.model.vo.TipoLogradouroEndereco;
import selverio.model.vo.TipoRegimePrevidenciario;
import selverio.model.vo.TipoRegimeTrabalhista;
import selverio.model.vo.TipoSalario;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.VinculoEmpregaticio;
import com.touchcomp.basementorservice.service.impl.endereco.ServiceEnderecoImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionImportacaoBI;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreService;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

/**
 * Has no fields, so one instance can convert any number of batches. Each method works only from
 * its arguments and from lookups.
 */
public class UtilityMigracaoColaborador {

    /**
     * Returns one HashMap per row, in input order, with the keys colaborador, ferias and
     * colaboradorSalario. ferias is null when the row has no departure date. Each element of
     * objects must be a TreeMap or the cast throws ClassCastException, and an empty list gives an
     * empty result.
     */
    public List<HashMap> createColaboradorMigrados(List objects, EmpresaRh empresa) throws ExceptionImportacaoBI, ExceptionService, ParseException {
        List<HashMap> dadosImportados = new ArrayList<>();
        Colaborador c;
        ColaboradorDadosFerias ferias;
        ColaboradorSalario cs;
        for (Object obj : objects) {
            TreeMap dados = (TreeMap) obj;
            // The Pessoa is resolved first because createColaborador links it to the new
            // Colaborador.
            Pessoa p = verificarCadastroPessoa(dados, empresa.getEmpresa());
            c = createColaborador(p, dados, empresa);
            // Prints each name to standard output as a progress trace.
            System.out.println(c.getPessoa().getNome());
            ferias = createDadosFerias(dados);
            // Must run after createColaborador, since the salary copies the admission date,
            // function and dates from the Colaborador.
            cs = createColaboradorSalario(c, dados);
            HashMap hash = new HashMap();
            hash.put("colaborador", c);
            hash.put("ferias", ferias);
            hash.put("colaboradorSalario", cs);
            dadosImportados.add(hash);
        }
        return dadosImportados;
    }

    /**
     * CPF is required. An active Pessoa with the same document is reused and a new one is built
     * otherwise. In both cases the name, contacts, RG data and birth date are overwritten from the
     * row.
     */
    private Pessoa verificarCadastroPessoa(TreeMap dados, Empresa empresa) throws ExceptionImportacaoBI, ExceptionService {
        String cpf = (String) dados.get("CPF");
        if (cpf == null) {
            throw new ExceptionImportacaoBI("Existe dados de Colaboradores sem CPF");
        }

        Pessoa p;
        Endereco e;
        Complemento c;

        // After refina, a CPF shorter than 11 characters is padded to 11 with completaZeros. For
        // example, a 10-character value becomes 11 characters, while values of 11 or more,
        // including 14-character ones, are kept as they are.
        cpf = ToolString.refina(cpf);
        if (cpf.length() < 11) {
            cpf = ToolString.completaZeros(cpf, 11, true);
        }

        // Throws ExceptionImportacaoBI when more than one active Pessoa shares this document.
        p = findPessoaPorCnpj(cpf);
        if (p == null) {
            p = new Pessoa();
            c = new Complemento();
            e = new Endereco();

            p.setDataCadastro(new Date());
            // findEndereco returns either an Endereco or a message String for an unknown CEP. In
            // the String case the message is not used and the new Pessoa keeps the empty Endereco
            // created above.
            Object obj = findEndereco(dados, empresa);
            if (obj instanceof Endereco) {
                e = (Endereco) obj;
                p.setEndereco(e);
            }
        } else {
            // For an existing Pessoa only NUMERO is changed on the address, so the other address
            // fields stay as stored. The stored complemento and endereco are dereferenced here and
            // below without a null check.
            c = p.getComplemento();
            e = p.getEndereco();
            e.setNumero((String) dados.get("NUMERO"));
        }

        p.setAtivo((short) 1);
        // For an existing Pessoa this is its original registration date, not the import date.
        p.setDataInicioRelacionamento(p.getDataCadastro());
        p.setNome((String) dados.get("NOME"));
        p.setNomeFantasia((String) dados.get("NOME"));

        c.setAtivo((short) 1);
        c.setCel1(ToolString.refina((String) dados.get("CELULAR")));
        c.setCnpj(cpf);
        // Uses the padded document, so the type depends only on whether it is 14 characters long.
        c.setTipoPessoa(getPessoaFisicaJuridica(cpf));
        // The column may hold a Date or text, and text is converted by DateUtil.strToDate.
        if (dados.get("DATA_NASCIMENTO") instanceof Date) {
            c.setDataNascimento((Date) dados.get("DATA_NASCIMENTO"));
        } else {
            c.setDataNascimento(DateUtil.strToDate((String) dados.get("DATA_NASCIMENTO")));
        }
        c.setFone1(ToolString.refina((String) dados.get("TELEFONE")));
        c.setEmailPrincipal(ToolString.refina((String) dados.get("EMAIL")));
        c.setPessoa(p);
        c.setRg(ToolString.refina((String) dados.get("IDENTIDADE")));
        c.setOrgaoEmissor((String) dados.get("ORGAO_EXPED_RG"));
        c.setUfEmissaoRG(getUfSigla((String) dados.get("UF_RG")));
        // Unlike the birth date, a textual EMISSAO_RG is not parsed: any non-Date value gives the
        // current date.
        if (dados.get("EMISSAO_RG") instanceof Date) {
            c.setDataEmissaoRG((Date) dados.get("EMISSAO_RG"));
        } else {
            c.setDataEmissaoRG(new Date());
        }

        // Both links are set again so that new and reused people end up with the same wiring.
        p.setComplemento(c);
        p.setEndereco(e);

        return p;
    }

    /**
     * Builds the address from the row text, but takes the CEP and the city from the address
     * service lookup by CEP. The return type is Object because an unknown CEP yields a message
     * String instead of an Endereco.
     */
    private Object findEndereco(TreeMap dados, Empresa empresa) throws ExceptionService {
        Endereco e = new Endereco();

        String cep = (String) dados.get("CEP");
        String bairro = (String) dados.get("BAIRRO");
        String numero = (String) dados.get("NUMERO");
        String complemento = (String) dados.get("COMPLEMENTO");
        String logradouro = (String) dados.get("LOGRADOURO");

        cep = ClearUtil.refina(cep);
        // Left-pads the CEP with zeros to 8 characters, like the CPF padding.
        cep = ToolString.completaZeros(cep, 8, true);
        // refina is applied again to the padded CEP before it is used as the lookup key.
        ImplLogradouro l = Context.get(ServiceEnderecoImpl.class).getLogroudroByCepBDEnderecos(ToolString.refina(cep));
        if (l == null) {
            return "Endereco não encontrado para o cep: " + cep + ";";
        }
        /**
         * seta os dados do Endereco para a pessoa
         */
        e.setCep(l.getCep().trim());
        // BAIRRO and LOGRADOURO must be present, because trim on null throws NullPointerException.
        // COMPLEMENTO and NUMERO are stored untrimmed and may be null.
        e.setBairro(bairro.trim());
        e.setLogradouro(logradouro.trim());
        e.setComplemento(complemento);
        e.setCidade(l.getCidade());
        e.setNumero(numero);

        return e;
    }

    /**
     * Throws ExceptionService rather than returning null, which makes the birth city mandatory
     * wherever this is called.
     */
    private Cidade getCidade(String codIBGE) throws ExceptionService {
        Cidade cidade = CoreDAOFactory.getInstance().getDAOCidade().findCidadePorCodigoIBGE(codIBGE, null);
        if (cidade == null) {
            throw new ExceptionService("Cidade não encontrada com o codigo: " + codIBGE);
        }

        return cidade;
    }

    /**
     * The HQL uses named parameters and only considers active people, so a row whose matching
     * Pessoa is inactive gets a brand-new Pessoa. It returns null for no match, the single match
     * for one, and throws ExceptionImportacaoBI for two or more.
     */
    private Pessoa findPessoaPorCnpj(String cpf) throws ExceptionImportacaoBI {
        String hql = " select distinct(p)  from Pessoa p  where  p.ativo = :sim  and  p.complemento.cnpj = :cpf ";

        List<Pessoa> ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setShort("sim", (short) 1)
                .setText("cpf", cpf).list();
        if (ret != null && ret.size() > 1) {
            throw new ExceptionImportacaoBI("Existem mais de uma Pessoa ativa com o CPF: " + cpf);
        } else if (ret != null && ret.size() == 1) {
            return ret.get(0);
        }
        return null;
    }

    /**
     * Combines codes from the row with many fixed defaults. Every code-based lookup throws
     * ExceptionService when nothing matches, and a code that is not numeric text throws
     * NumberFormatException from new Long.
     */
    private Colaborador createColaborador(Pessoa p, TreeMap dados, EmpresaRh empresaRh) throws ExceptionService, ParseException {
        Colaborador vo = new Colaborador();
        vo.setDataCadastro(new Date());
        vo.setEmpresa(empresaRh.getEmpresa());
        vo.setPessoa(p);
        vo.setNumeroRegistro((String) dados.get("NR_REGISTRO"));
        vo.setCentroCusto(getCentroCusto((String) dados.get("ID_CENTRO_CUSTO")));
        vo.setTipoColaborador(getTipoColaborador((String) dados.get("TIPO_COLABORADOR")));
        vo.setSenhaAcessoColab("0");
        vo.setValorTributosPorHora(0.0);
        vo.setDataAtualizacao(null);
        vo.setCarteiraReservista((String) dados.get("CARTEIRA_RESERVISTA"));
        vo.setCarteiraHabilitacao((String) dados.get("CNH"));
        vo.setTituloEleitor((String) dados.get("TITULO_ELEITOR"));
        vo.setRacaCor(getRacaCor((String) dados.get("RACA_COR")));
        vo.setAlvaraJudicial((short) 0);

        // SEXO must be numeric text. A value of "2" is stored as 1 and any other number, such as
        // "1", is stored as 0. Null or non-numeric text throws NumberFormatException.
        Short sexo = new Short((String) dados.get("SEXO"));
        if (sexo.shortValue() == 2) {
            vo.setSexo((short) 1);
        } else {
            vo.setSexo((short) 0);
        }

        vo.setRecebimentoSeguroDesemprego((short) 0);
        vo.setNacionalidade(getNacionalidade((String) dados.get("NACIONALIDADE")));
        vo.setGrauInstrucao(getGrauInstrucao((String) dados.get("GRAU_INSTRUCAO")));
        vo.setEstadoCivil(getEstadoCivil((String) dados.get("COD_ESTADO_CIVIL")));
        vo.setNumeroPis((String) dados.get("NUMERO_PIS"));
        vo.setCarteiraProfissional((String) dados.get("CARTEIRA_PROFISSIONAL"));
        vo.setSerieCarteiraProfissional((String) dados.get("SERIE_CARTEIRA"));
        if (dados.get("DATA_EMISSAO_CTPS") instanceof Date) {
            vo.setDataEmissaoCTPS((Date) dados.get("DATA_EMISSAO_CTPS"));
        } else {
            vo.setDataEmissaoCTPS(DateUtil.strToDate((String) dados.get("DATA_EMISSAO_CTPS")));
        }
        vo.setNomeMae((String) dados.get("NOME_MAE"));
        vo.setNomePai((String) dados.get("NOME_PAI"));
        if (dados.get("DATA_ADMISSAO") instanceof Date) {
            vo.setDataAdmissao((Date) dados.get("DATA_ADMISSAO"));
        } else {
            vo.setDataAdmissao(DateUtil.strToDate((String) dados.get("DATA_ADMISSAO")));
        }
        // These classification lookups use fixed identifiers rather than row data, so every
        // imported employee gets the same values.
        vo.setTipoAdmissaoRais(getTipoAdmissaoRais());
        vo.setTipoAdmissaoCaged(getTipoAdmissaoCaged());
        vo.setTipoAdmissaoEsocial(getTipoAdmissaoEsocial());
        vo.setOptanteFgts((short) 1);
        vo.setVinculoEmpregaticio(getVinculoEmpregaticio());
        vo.setFuncao(getFuncao((String) dados.get("CBO_FUNCAO")));
        vo.setHorarioTrabalho(getHorarioTrabalho((String) dados.get("ID_HORARIO_TRABALHO")));
        vo.setTipoSalario(getTipoSalario((String) dados.get("TIPO_SALARIO")));
        // Fixed workload defaults. horasMesColaborador may be replaced further down by
        // CARGA_HORARIA.
        vo.setHorasTrabDia(7.3333);
        vo.setDiasJornada(30.0);
        vo.setJornadaSemanal(44);
        vo.setHorasMesColaborador(220.0);
        vo.setTipoAdiantamento(EnumConstTipoAdiantamento.NAO_POSSUI_ADIANTAMENTO.getEnumId());
        vo.setPercValorAdiantamento(0.0);
        vo.setValorPorHora(0.0);
        vo.setAtivo((short) 1);
        vo.setCategoriaSefip(getCategoriaSefip());
        vo.setCategoriaTrabalhador(getCategoriaTrabalhador());
        vo.setQtdadeValeTransportes(0.0);
        vo.setTipoPagamento(EnumConstCnabPagamento.PAGAMENTO_VIA_BANCO.getEnumId());
        vo.setGerarArredondamento(empresaRh.getGerarArredondamento());
        vo.setCompoePlanilhaExcel((short) 1);
        vo.setZonaTituloEleitor((String) dados.get("ZONA_TITULO"));
        vo.setSecaoTituloEleitor((String) dados.get("SECAO_TITULO"));
        vo.setTipoEndereco((short) 1);
        vo.setTipoLogradouroEndereco(getTipoLogradouro());
        vo.setRegistroNacionalEstrangeiros("");
        vo.setOrgaoEmissaoRNE("");
        vo.setNumeroOrgaoClasse("");
        vo.setOrgaoEmissorClasse("");
        vo.setColaboradorReabilitado((short) 0);
        vo.setIndicativoAdmissao(getIndicativoAdmissao());
        vo.setRegimeJornadaTrabalho(getRegimeJornadaTrabalho());
        vo.setRecebeAposentadoria((short) 0);
        vo.setValorTicket(0.0);
        vo.setAddNoturnoHabitual((short) 0);
        vo.setHoraExtraHabitual((short) 0);
        vo.setUtilizacaoEPI((short) 0);
        vo.setJornadaSemanalTrabalho(44);
        vo.setIndicadorVinculoTrabalhador(getIndicadorVinculoTrabalhador());
        vo.setRegimePrevidenciario(getTipoRegimePrevidenciario());
        vo.setRegimeTrabalhista(getTipoRegimeTrabalhista());
        vo.setGerarFinanceiro((short) 1);
        vo.setCompoeIntegracaoPonto((short) 0);
        // Only when the nationality identifier is 1 is CODIGO_CIDADE_NASCIMENTO required and
        // resolved, and the work-card UF is then taken from that city. For any other nationality
        // both fields stay unset.
        if (vo.getNacionalidade().getIdentificador() == 1L) {
            vo.setCidadeNascimento(getCidade((String) dados.get("CODIGO_CIDADE_NASCIMENTO")));
            vo.setUfCarteiraProfissional(vo.getCidadeNascimento().getUf());
        }

        String cpnjSindicato = (String) dados.get("CNPJ_SINDICATO");
        // The union is optional: an unmatched or missing CNPJ leaves it null instead of failing.
        vo.setSindicato(getSindicato(cpnjSindicato));

        // CARGA_HORARIA is parsed with the default locale when textual; when absent the 220.0
        // default is kept.
        if (dados.get("CARGA_HORARIA") instanceof String) {
            vo.setHorasMesColaborador(getNumeroFormatado((String) dados.get("CARGA_HORARIA")));
        } else if (dados.get("CARGA_HORARIA") != null) {
            vo.setHorasMesColaborador((Double) dados.get("CARGA_HORARIA"));
        }

        // Classification and rounding flag are inherited from the EmpresaRh settings, not read
        // from the row.
        vo.setClassificacaoColaborador(empresaRh.getClassificacaoColaborador());

        return vo;
    }

    /**
     * ID_CENTRO_CUSTO is used as the numeric identificador, not as a display code.
     */
    private CentroCusto getCentroCusto(String codigo) throws ExceptionService {
        Long idCentroCusto = new Long(codigo);
        CentroCusto cc = (CentroCusto) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOCentroCusto(), "identificador", idCentroCusto, 0);
        if (cc == null) {
            throw new ExceptionService("Centro de Custo não encontrado com o identificador: " + codigo);
        }
        return cc;
    }

    private TipoColaborador getTipoColaborador(String codigo) throws ExceptionService {

        String aux = ToolString.refina("0");
        Long id = new Long(aux);
        TipoColaborador tpColaborador = (TipoColaborador) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOTipoColaborador(), "identificador", id, 0);
        if (tpColaborador == null) {
            throw new ExceptionService("Tipo de Colaborador não encontrado com o codigo: " + id.toString());
        }
        return tpColaborador;
    }

    private RacaCor getRacaCor(String codigo) throws ExceptionService {
        codigo = ToolString.refina(codigo);
        Long id = new Long(codigo);
        RacaCor raca = (RacaCor) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAORacaCor(), "codigo", codigo, 0);
        if (raca == null) {
            throw new ExceptionService("Raça/Cor não encontrado para o identificador: " + id.toString());
        }
        return raca;
    }

    /**
     * The text is parsed without refina, so surrounding spaces make new Long throw
     * NumberFormatException.
     */
    private Nacionalidade getNacionalidade(String codigo) throws ExceptionService {
        Long id = new Long(codigo);
        Nacionalidade nac = (Nacionalidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAONacionalidade(), "identificador", id, 0);
        if (nac == null) {
            throw new ExceptionService("Nacionalidade não encontrada com o identificador: " + id);
        }
        return nac;
    }

    /**
     * Refined before parsing, so stray formatting characters around the number are tolerated as
     * far as refina removes them.
     */
    private GrauInstrucao getGrauInstrucao(String codigo) throws ExceptionService {
        Long id = new Long(ToolString.refina(codigo));
        GrauInstrucao g = (GrauInstrucao) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOGrauInstrucao(), "identificador", id, 0);
        if (g == null) {
            throw new ExceptionService("Grau de Instrução não encontrado para o identificador: " + id);
        }
        return g;
    }

    private EstadoCivil getEstadoCivil(String codigo) throws ExceptionService {
        Long id = new Long(ToolString.refina(codigo));
        EstadoCivil estCivil = (EstadoCivil) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOEstadoCivil(), "identificador", id, 0);
        if (estCivil == null) {
            throw new ExceptionService("Estado Civil não encontrado com o identificador: " + id);
        }
        return estCivil;
    }

    /**
     * The fixed-identifier lookups from here on have no null check, so a missing record leaves the
     * corresponding field null instead of raising an error.
     */
    private TipoAdmissaoCaged getTipoAdmissaoCaged() throws ExceptionService {
        return (TipoAdmissaoCaged) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOTipoAdmissaoCaged(), "identificador", 1L, 0);
    }

    private CategoriaSefip getCategoriaSefip() throws ExceptionService {
        return (CategoriaSefip) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOCategoriaSEFIP(), "identificador", 1L, 0);
    }

    private CategoriaTrabalhador getCategoriaTrabalhador() throws ExceptionService {
        return (CategoriaTrabalhador) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOCategoriaEmpregado(), "identificador", 1L, 0);
    }

    private TipoAdmissaoRais getTipoAdmissaoRais() throws ExceptionService {
        return (TipoAdmissaoRais) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOTipoAdmissaoRais(), "identificador", 2L, 0);
    }

    private EsocTipoAdmissao getTipoAdmissaoEsocial() throws ExceptionService {
        return (EsocTipoAdmissao) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOEsocTipoAdmissao(), "identificador", 1L, 0);
    }

    private VinculoEmpregaticio getVinculoEmpregaticio() throws ExceptionService {
        return (VinculoEmpregaticio) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOVinculoEmpregaticio(), "identificador", 1L, 0);
    }

    /**
     * CBO_FUNCAO needs at least six characters; for example "123456" becomes "1234.56". Shorter
     * text throws StringIndexOutOfBoundsException and characters after the sixth are ignored. When
     * several functions share the CBO, the first result is used.
     */
    private Funcao getFuncao(String cbo) throws ExceptionService {
        cbo = cbo.substring(0, 4) + "." + cbo.substring(4, 6);
        BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOFuncao().getVOClass());
        bc.and().equal("cbo.codigo", cbo);
        List list = CoreService.executeSearch(bc);
        if (list == null || list.isEmpty()) {
            throw new ExceptionService("Função não encontrada com o CBO: " + cbo);
        }
        return (Funcao) list.get(0);
    }

    /**
     * ID_HORARIO_TRABALHO is parsed without refina, so it must be plain digits.
     */
    private HorarioTrabalho getHorarioTrabalho(String codigo) throws ExceptionService {
        Long id = new Long(codigo);
        HorarioTrabalho horario = (HorarioTrabalho) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOHorarioTrabalho(), "identificador", id, 0);
        if (horario == null) {
            throw new ExceptionService("Horario de Trabalho não encontrado para o id: " + id);
        }
        return horario;
    }

    private TipoSalario getTipoSalario(String codigo) throws ExceptionService {
        Long id = new Long(ToolString.refina(codigo));
        TipoSalario tp = (TipoSalario) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOTipoSalario(), "identificador", id, 0);
        if (tp == null) {
            throw new ExceptionService("Não foi encontrado Tipo de Colaborador para o identificador: " + id);
        }
        return tp;
    }

    private TipoLogradouroEndereco getTipoLogradouro() throws ExceptionService {
        return (TipoLogradouroEndereco) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOTipoLogradouroEndereco(), "identificador", 2L, 0);
    }

    private EsocIndicativoAdmissao getIndicativoAdmissao() throws ExceptionService {
        return (EsocIndicativoAdmissao) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOEsocIndicativoAdmissao(), "identificador", 1L, 0);
    }

    private EsocRegimeJornadaTrab getRegimeJornadaTrabalho() throws ExceptionService {
        return (EsocRegimeJornadaTrab) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOEsocRegimeJornadaTrab(), "identificador", 1L, 0);
    }

    private IndicadorVinculoTrabalhador getIndicadorVinculoTrabalhador() throws ExceptionService {
        return (IndicadorVinculoTrabalhador) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOIndicadorVinculoTrabalhador(), "identificador", 1L, 0);
    }

    private TipoRegimePrevidenciario getTipoRegimePrevidenciario() throws ExceptionService {
        return (TipoRegimePrevidenciario) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOTipoRegimePrevidenciario(), "identificador", 1L, 0);
    }

    private TipoRegimeTrabalhista getTipoRegimeTrabalhista() throws ExceptionService {
        return (TipoRegimeTrabalhista) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOTipoRegimeTrabalhista(), "identificador", 1L, 0);
    }

    /**
     * The CNPJ is refined before matching the union's person document. It returns the first match
     * when there are several and null when there are none.
     */
    private Sindicato getSindicato(String cnpj) throws ExceptionService {
        cnpj = ToolString.refina(cnpj);
        BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOSindicato().getVOClass());
        bc.and().equal("pessoa.complemento.cnpj", cnpj);
        List list = CoreService.executeSearch(bc);
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            return (Sindicato) list.get(0);
        }
    }

    private Date getData(Double valor) {
        GregorianCalendar g = new GregorianCalendar();
        valor = ContatoFormatUtil.arrredondarNumero(valor, 2);
        Integer inteira = valor.intValue();
        Integer decimal = (int) Math.round((valor - valor.intValue()) * 100.0);
        g.set(GregorianCalendar.HOUR_OF_DAY, inteira);
        g.set(GregorianCalendar.MINUTE, decimal);
        return g.getTime();
    }

    /**
     * A missing UF_RG defaults to the sigla MG, and the value is upper-cased so "mg" also matches.
     * The result is returned without a null check.
     */
    private UnidadeFederativa getUfSigla(String sigla) throws ExceptionService {
        if (sigla == null) {
            sigla = "MG";
        }
        BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOUnidadeFederativa().getVOClass());
        bc.and().equal("sigla", sigla.toUpperCase());
        UnidadeFederativa uf = (UnidadeFederativa) CoreService.executeSearchUniqueResult(bc);
        return uf;
    }

    /**
     * Returns a Date as it is. Any other value must be a String or null, otherwise the cast throws
     * ClassCastException.
     */
    private Date getDataColuna(Object valor) {
        if (valor instanceof Date) {
            return (Date) valor;
        }
        return DateUtil.strToDate((String) valor);
    }

    /**
     * A null or empty departure date means there is no vacation record. Otherwise all four date
     * columns are read as Date values or as Strings.
     */
    private ColaboradorDadosFerias createDadosFerias(TreeMap dados) {
        if (dados.get("DATA_SAIDA_FERIAS") == null) {
            return null;
        } else if (dados.get("DATA_SAIDA_FERIAS") instanceof String) {
            String data = (String) dados.get("DATA_SAIDA_FERIAS");
            if (data == null || data.isEmpty()) {
                return null;
            }
        }

        // Only the departure date is checked for absence. The return and acquisition-period dates
        // are converted as they come.
        Date saidaFerias = getDataColuna(dados.get("DATA_SAIDA_FERIAS"));
        Date retornoFerias = getDataColuna(dados.get("DATA_RETORNO_FERIAS"));
        Date inicioPeriodoAq = getDataColuna(dados.get("DATA_INICIO_PERIODO_AQ"));
        Date finalPeriodoAq = getDataColuna(dados.get("DATA_FINAL_PERIODO_AQ"));

        ColaboradorDadosFerias d = new ColaboradorDadosFerias();
        d.setDataCadastro(new Date());
        d.setDataInicioPeriodo(inicioPeriodoAq);
        d.setDataFimPeriodo(finalPeriodoAq);
        d.setInicioGozoFerias(saidaFerias);
        d.setFimGozoFerias(retornoFerias);
        // The payment date is the departure date shifted by -2 through DateUtil.nextDays.
        d.setDataPagamento(DateUtil.nextDays(saidaFerias, -2));
        // Imported vacations are stored as closed, with zero absences, zero value and receipt
        // number 0.
        d.setFechado((short) 1);
        d.setNumeroFaltas(0.0);
        d.setRecidoFerias(0L);
        d.setValorFerias(0.0);

        return d;
    }

    /**
     * VALOR_SALARIO in text form is parsed with getNumeroFormatado, and any other value is cast to
     * Double. Null stays null and an Integer would throw ClassCastException.
     */
    private ColaboradorSalario createColaboradorSalario(Colaborador c, TreeMap dados) throws ExceptionService, ParseException {

        Double valorSalario = 0.0;
        if (dados.get("VALOR_SALARIO") instanceof String) {
            String salarioTexto = (String) dados.get("VALOR_SALARIO");
            valorSalario = getNumeroFormatado(salarioTexto);
        } else {
            valorSalario = (Double) dados.get("VALOR_SALARIO");
        }

        ColaboradorSalario colaboradorSalario = new ColaboradorSalario();
        colaboradorSalario.setColaborador(c);
        colaboradorSalario.setValorSalario(valorSalario);
        // The period and the base date are both the admission date. dataAtualizacao copies the
        // null that createColaborador sets.
        colaboradorSalario.setPeriodo(c.getDataAdmissao());
        colaboradorSalario.setDataCadastro(c.getDataCadastro());
        colaboradorSalario.setDataAtualizacao(c.getDataAtualizacao());
        colaboradorSalario.setFuncao(c.getFuncao());
        colaboradorSalario.setObservacao("Salario Admissional");
        colaboradorSalario.setPeriodoDataBase(c.getDataAdmissao());
        // The salary-change type is fixed to identificador 1 and is not null-checked.
        colaboradorSalario.setAlteracaoSalarial((TipoAlteracaoSalarial) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOTipoAlteracaoSalarial(), "identificador", 1L, 0));

        return (colaboradorSalario);
    }

    /**
     * DecimalFormat.getInstance follows the default locale. Under a locale with '.' grouping and
     * ',' decimals, "1.234,56" parses to 1234.56. Parsing stops at the first character it cannot
     * use and throws ParseException when no number is found. The parsed value is then passed to
     * arrredondarNumero with 2.
     */
    private Double getNumeroFormatado(String salarioTexto) throws ParseException {
        DecimalFormat dff = (DecimalFormat) DecimalFormat.getInstance();

        Number numeroCerto = dff.parse(salarioTexto);
        return ContatoFormatUtil.arrredondarNumero(Double.valueOf(numeroCerto.doubleValue()), 2);
    }

    /**
     * A value that is exactly 14 characters after trim is JURIDICA. Null or any other length is
     * FISICA, so an 11-digit CPF gives FISICA.
     */
    private Short getPessoaFisicaJuridica(String cnpj) {
        if ((cnpj == null) || (cnpj.trim().length() != 14)) {
            return EnumConstTipoPessoaComplementar.FISICA.getEnumId();
        } else {
            return EnumConstTipoPessoaComplementar.JURIDICA.getEnumId();
        }

    }

}
