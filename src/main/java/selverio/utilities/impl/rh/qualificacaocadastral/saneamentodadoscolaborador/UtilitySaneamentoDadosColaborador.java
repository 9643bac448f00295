/*
 * Checks a Colaborador record for missing or malformed fields needed for two eSocial registration
 * events, S2200 and S2300. Each check appends its own newline-ended message, so one record can
 * produce many messages, and an empty string means no check failed. Both validators load the
 * colaborador's dependents and family-allowance children through the two private finders. Those
 * finders log a search failure and return an empty list, so a failed search looks the same as
 * having none. Getter chains such as pessoa, complemento, endereco, cidade, empresa and
 * horarioTrabalho are dereferenced without null checks, so these objects must be present.
 */
package selverio.utilities.impl.rh.qualificacaocadastral.saneamentodadoscolaborador;

import selverio.model.vo.Colaborador;
import selverio.model.vo.DependenteColaborador;
import selverio.model.vo.FilhoSalFamiliaColab;
import com.touchcomp.basementorlogger.TLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreService;
import selverio.tools.DateUtil;

public class UtilitySaneamentoDadosColaborador {

    /**
     * Used only by the two finders, to record search failures that are otherwise swallowed.
     */
    private final static TLogger logger = TLogger.get(UtilitySaneamentoDadosColaborador.class);

    /**
     * Messages come in a fixed order: identity fields, then contact and address checks gated by
     * nationality, then active dependents and children, then contract and employer fields.
     */
    public static String isValidRegistroEventoS2200(Colaborador vo) {
        // Messages accumulate by string concatenation; the string is returned unchanged as empty
        // when every check passes.
        String ocorrencia = "";

        // The CPF message tests the complemento's cnpj field; null and empty both count as
        // missing, as in the other string checks.
        if (vo.getPessoa().getComplemento().getCnpj() == null || vo.getPessoa().getComplemento().getCnpj().isEmpty()) {
            ocorrencia += "CPF não Informado\n";
        }
        if (vo.getPessoa().getNome() == null || vo.getPessoa().getNome().isEmpty()) {
            ocorrencia += "Nome do Colaborador não Informado\n";
        }
        if (vo.getSexo() == null) {
            ocorrencia += "Sexo do Colaborador não Informado\n";
        }
        if (vo.getRacaCor() == null) {
            ocorrencia += "Raça/Cor do Colaborador não Informado\n";
        }
        if (vo.getGrauInstrucao() == null) {
            ocorrencia += "Grau de Instrução do Colaborador não Informado\n";
        }
        if (vo.getPessoa().getComplemento().getDataNascimento() == null) {
            ocorrencia += "Data de Nascimento do Colaborador não Informado\n";
        }
        // A missing city, a null code and a zero-length code all produce the same message.
        if (vo.getCidadeNascimento() == null
                || vo.getCidadeNascimento().getCodIbgeCompleto() == null
                || vo.getCidadeNascimento().getCodIbgeCompleto().length() == 0) {
            ocorrencia += "Codigo IBGE da cidade de nascimento não informado\n";
        }
        // A null nationality produces only this message, because every later nationality check
        // tests for non-null first.
        if (vo.getNacionalidade() == null) {
            ocorrencia += "Nacionalidade do Colaborador não Informado\n";
        }
        if (vo.getNacionalidade() != null
                && (vo.getNacionalidade().getCodigo() == null
                || vo.getNacionalidade().getCodigo().isEmpty())) {
            ocorrencia += "Nacionalidade do Colaborador não possui codigo Informado\n";
        }
        // A nacionalidade with a null codigo skips this block; the previous check already
        // reports it.
        if (vo.getNacionalidade() != null
                && ("10".equals(vo.getNacionalidade().getCodigo())
                || "20".equals(vo.getNacionalidade().getCodigo()))) {
            // A phone fails only when it is non-empty and shorter than 10 characters. For example,
            // length 9 reports, while length 0 or 10 does not; every character counts, including
            // any formatting.
            if (vo.getPessoa().getComplemento().getFone1() != null
                    && vo.getPessoa().getComplemento().getFone1().length() > 0
                    && vo.getPessoa().getComplemento().getFone1().length() < 10) {
                ocorrencia += "Telefone de conter minimo de 10 digitos.\n";
            }
            if (vo.getPessoa().getComplemento().getCel1() != null
                    && vo.getPessoa().getComplemento().getCel1().length() > 0
                    && vo.getPessoa().getComplemento().getCel1().length() < 10) {
                ocorrencia += "Celular de conter minimo de 10 digitos.\n";
            }
            // Same pattern with a minimum of 3 characters for the RG issuer, so a blank issuer
            // passes here.
            if (vo.getPessoa().getComplemento().getOrgaoEmissor() != null
                    && vo.getPessoa().getComplemento().getOrgaoEmissor().length() > 0
                    && vo.getPessoa().getComplemento().getOrgaoEmissor().length() < 3) {
                ocorrencia += "Orgão Emissor do  RG deve conter 3 digitos\n";
            }
        }

        // Same nationality gate as above: the address checks run only for codes "10" and "20", and
        // any other code skips them entirely.
        if (vo.getNacionalidade() != null
                && ("10".equals(vo.getNacionalidade().getCodigo())
                || "20".equals(vo.getNacionalidade().getCodigo()))) {
            if (vo.getTipoLogradouroEndereco() == null) {
                ocorrencia += "Tipo Logradouro Endereco do Colaborador não Informado\n";
            }
            if (vo.getPessoa().getEndereco().getLogradouro() == null || vo.getPessoa().getEndereco().getLogradouro().isEmpty()) {
                ocorrencia += "Descrição do Logradouro do Colaborador não Informado\n";
            }
            if (vo.getPessoa().getEndereco().getNumero() == null || vo.getPessoa().getEndereco().getNumero().isEmpty()) {
                ocorrencia += "Numero do Logradouro do Colaborador não Informado , caso não exista informar S/N \n";
            }
            if (vo.getPessoa().getEndereco().getCep() == null || vo.getPessoa().getEndereco().getCep().isEmpty()) {
                ocorrencia += "CEP do Colaborador não Informado\n";
            }
            // getEndereco() and getCidade() are dereferenced unchecked, so records with these
            // nationality codes need both.
            if (vo.getPessoa().getEndereco().getCidade().getCodIbge() == null || vo.getPessoa().getEndereco().getCidade().getCodIbge().isEmpty()) {
                ocorrencia += "Codigo IBGE da cidade do Colaborador não Informado\n";
            }
            if (vo.getPessoa().getEndereco().getCidade().getUf() == null) {
                ocorrencia += "UF cidade do Colaborador não Informado\n";
            }
        }
        //DEPENDENTES 
        List<DependenteColaborador> dependentes = findDependenteIRRF(vo);
        // A failed search has already been logged and shows up here as an empty list, so this
        // section adds nothing.
        if (dependentes != null && !dependentes.isEmpty()) {
            for (DependenteColaborador d : dependentes) {
                // Only dependents whose ativo is 1 are checked; inactive ones add no messages,
                // unlike S2300, which checks every dependent.
                if (d.getAtivo().equals((short) 1)) {
                    if (d.getTipoDependenteEsoc() == null) {
                        ocorrencia += "Tipo de Parentesco para o dependente " + d.getNome() + " não Informado\n";
                    }
                    if (d.getNome() == null || d.getNome().isEmpty()) {
                        ocorrencia += "Nome para o dependente não Informado\n";
                    }
                    if (d.getSexo() == null) {
                        ocorrencia += "Sexo nao informado para o Dependente \n";
                    }
                    if (d.getDataNascimento() == null) {
                        ocorrencia += "Data de Nascimento para o dependente " + d.getNome() + " não Informado\n";
                    }
                    if (d.getDependenteInvalido() == null) {
                        ocorrencia += "A opção Dependente Inválido para o dependente " + d.getNome() + " não Informado\n";
                    }
                    // The age test is strict. A difference of 7 passes without a CPF, while 8
                    // requires one. It compares against today's date, so an unchanged record can
                    // start failing later.
                    if (d.getDataNascimento() != null
                            && DateUtil.differenceYearsBetweenDates(d.getDataNascimento(), new Date()) > 7
                            && (d.getCpf() == null || d.getCpf().isEmpty())) //obrigatorio CPF
                    {
                        ocorrencia += "CPF do dependente: "  + d.getNome()  +" não informado \n";
                    }
                }
            }
        }

        //FILHOS
        List<FilhoSalFamiliaColab> filhos = findFilhoSalarioFamilia(vo);
        if (filhos != null && !filhos.isEmpty()) {
            // Children are checked without any active flag, and each missing field adds its own
            // message.
            for (FilhoSalFamiliaColab f : filhos) {
                if (f.getNomeFilho() == null || f.getNomeFilho().isEmpty()) {
                    ocorrencia += "Nome para o dependente não Informado\n";
                }
                if (f.getSexo() == null) {
                    ocorrencia += "Sexo nao informado para o Dependente \n";
                }
                if (f.getDataNascimento() == null) {
                    ocorrencia += "Data de Nascimento para o dependente " + f.getNomeFilho() + " não Informado\n";
                }
                if (f.getFilhoInvalido() == null) {
                    ocorrencia += "A opção Filho Inválido para o dependente " + f.getNomeFilho() + " não Informado\n";
                }
            }
        }
        //CONTRATO
        if (vo.getNumeroRegistro() == null || vo.getNumeroRegistro().isEmpty()) {
            ocorrencia += "Numero de Registro do Colaborador não Informado\n";
        }
        if (vo.getRegimeTrabalhista() == null) {
            ocorrencia += "Regime Trabalhista do Colaborador não Informado\n";
        }
        if (vo.getRegimePrevidenciario() == null) {
            ocorrencia += "Regime Previdênciario do Colaborador não Informado\n";
        }
        if (vo.getDataAdmissao() == null) {
            ocorrencia += "Data Admissao do Colaborador não Informado\n";
        }
        if (vo.getTipoAdmissaoEsocial() == null) {
            ocorrencia += "Tipo de Admissão Esocial do Colaborador não Informado\n";
        }
        if (vo.getIndicativoAdmissao() == null) {
            ocorrencia += "Indicativo de Admissão do Colaborador não Informado\n";
        }
        if (vo.getRegimeJornadaTrabalho() == null) {
            ocorrencia += "Regime de Jornada de Trabalho do Colaborador não Informado\n";
        }
        if (vo.getNaturezaAtividade() == null) {
            ocorrencia += "Natureza de Atividade Esocial do Colaborador não Informado\n";
        }
        if (vo.getSindicato() == null) {
            ocorrencia += "Sindicato do Colaborador não Informado\n";
        }
        if (vo.getOptanteFgts() == null) {
            ocorrencia += "Optante FGTS do Colaborador não Informado\n";
        }
        // A null funcao is reported here and the codigo do cargo check below is then skipped.
        if (vo.getFuncao() == null) {
            ocorrencia += "Função do Colaborador não Informado\n";
        }
        // An empty codigoCargo counts as missing, just like null.
        if (vo.getFuncao() != null && (vo.getFuncao().getCodigoCargo() == null || vo.getFuncao().getCodigoCargo().isEmpty())) {
            ocorrencia += "Codigo do Cargo da Função do Colaborador não Informado\n";
        }
        if (vo.getEsocCategoriaTrabalhador() == null) {
            ocorrencia += "Categoria do Trabalhador Esocial do Colaborador não Informado\n";
        }
        // getEmpresa() and its pessoa and complemento are dereferenced unchecked, so the employer
        // chain must be complete.
        if (vo.getEmpresa().getPessoa().getComplemento().getTipoPessoa() == null) {
            ocorrencia += "Tipo de Pessoa da Empresa do Colaborador não Informado\n";
        }
        if (vo.getEmpresa().getPessoa().getComplemento().getCnpj() == null || vo.getEmpresa().getPessoa().getComplemento().getCnpj().isEmpty()) {
            ocorrencia += "CNPJ da Empresa do Colaborador não Informado\n";
        }
        // Short-circuit evaluation means a missing esocCadastroHorario is reported once without
        // reading tipoJornada; getHorarioTrabalho() itself must be non-null.
        if (vo.getHorarioTrabalho().getEsocCadastroHorario() == null || vo.getHorarioTrabalho().getEsocCadastroHorario().getTipoJornada() == null) {
            ocorrencia += "Informe o Tipo de Jornada no cadastro do Horario";
        }
        return ocorrencia;
    }

    /**
     * Searches DependenteColaborador by colaborador equality alone. On ExceptionService the error
     * is logged and the empty list created first is returned.
     */
    private static List<DependenteColaborador> findDependenteIRRF(Colaborador colaborador) {
        List<DependenteColaborador> list = new ArrayList<>();
        try {
            BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAODependenteColaborador().getVOClass());
            bc.and().equal("colaborador", colaborador);
            list = CoreService.executeSearch(bc);
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage(), ex);
        }
        return list;
    }

    /**
     * Same search and failure handling as findDependenteIRRF, applied to FilhoSalFamiliaColab.
     */
    private static List<FilhoSalFamiliaColab> findFilhoSalarioFamilia(Colaborador colaborador) {
        List<FilhoSalFamiliaColab> list = new ArrayList<>();
        try {
            BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOFilhoSalFamiliaColab().getVOClass());
            bc.and().equal("colaborador", colaborador);
            list = CoreService.executeSearch(bc);
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage(), ex);
        }
        return list;
    }

    /**
     * S2300 variant: fewer address rules, CNH checks tied to the CBO and internship fields for
     * category "901". A missing esocCategoriaTrabalhador is reported in the contract section.
     */
    public static String isValidRegistroEventoS2300(Colaborador c) {
        // Same accumulate-and-return pattern as S2200: an empty result means every check passed.
        String ocorrencia = "";
        if (c.getPessoa().getComplemento().getCnpj() == null || c.getPessoa().getComplemento().getCnpj().isEmpty()) {
            ocorrencia += "CPF não Informado\n";
        }
        // categoria is null when no category is set. The "901", "903" and "904" comparisons below
        // then all fail, so PIS becomes required and the internship checks are skipped.
        String categoria = c.getEsocCategoriaTrabalhador() != null ? c.getEsocCategoriaTrabalhador().getCodigo() : null;
        // PIS is required unless the category is one of the three exempt codes (eSocial nisTrab).
        if (!"901".equals(categoria) && !"904".equals(categoria) && !"903".equals(categoria)) {
            if (c.getNumeroPis() == null || c.getNumeroPis().isEmpty()) {
                ocorrencia += "NIS/PIS não Informado\n";
            }
        }
        if (c.getPessoa().getNome() == null || c.getPessoa().getNome().isEmpty()) {
            ocorrencia += "Nome do Colaborador não Informado\n";
        }
        if (c.getSexo() == null) {
            ocorrencia += "Sexo do Colaborador não Informado\n";
        }
        if (c.getRacaCor() == null) {
            ocorrencia += "Raça/Cor do Colaborador não Informado\n";
        }
        if (c.getGrauInstrucao() == null) {
            ocorrencia += "Grau de Instrução do Colaborador não Informado\n";
        }
        // Unlike S2200, the street type is checked for every nationality, and the rest of the
        // address is not checked.
        if (c.getTipoLogradouroEndereco() == null) {
            ocorrencia += "Tipo logradouro não informado\n";
        }
        if (c.getPessoa().getComplemento().getDataNascimento() == null) {
            ocorrencia += "Data de nascimento não informada\n";
        }
        // Same phone and cell length rules as S2200, but without the nationality gate.
        if (c.getPessoa().getComplemento().getFone1() != null
                && c.getPessoa().getComplemento().getFone1().length() > 0
                && c.getPessoa().getComplemento().getFone1().length() < 10) {
            ocorrencia += "Telefone de conter minimo de 10 digitos.\n";
        }
        if (c.getPessoa().getComplemento().getCel1() != null
                && c.getPessoa().getComplemento().getCel1().length() > 0
                && c.getPessoa().getComplemento().getCel1().length() < 10) {
            ocorrencia += "Celular de conter minimo de 10 digitos.\n";
        }
        // The issuer checks apply only when an RG is filled in. A blank issuer then reports
        // missing, and 1 or 2 characters report too short; for example, an RG with issuer "SP"
        // reports the 3-digit message.
        if (c.getPessoa().getComplemento().getRg() != null && c.getPessoa().getComplemento().getRg().length() > 0) {
            if (c.getPessoa().getComplemento().getOrgaoEmissor() == null || c.getPessoa().getComplemento().getOrgaoEmissor().isEmpty()) {
                ocorrencia += "Orgão Emissor do  RG não informada\n";
            }
            if (c.getPessoa().getComplemento().getOrgaoEmissor() != null
                    && c.getPessoa().getComplemento().getOrgaoEmissor().length() > 0
                    && c.getPessoa().getComplemento().getOrgaoEmissor().length() < 3) {
                ocorrencia += "Orgão Emissor do  RG deve conter 3 digitos\n";
            }
        }
        // The CNH checks run when the function's CBO marks the toxicology exam as required (value
        // 1). getCbo() is dereferenced unchecked whenever a funcao is set.
        if (c.getFuncao() != null && c.getFuncao().getCbo().getObrigatoriedadeExameToxicologico().equals((short) 1)) {
            if (c.getCarteiraHabilitacao() == null || c.getCarteiraHabilitacao().length() == 0) {
                ocorrencia += "Carteira Habilitacao do Colaborador não Informado\n";
            }
            if (c.getUfCNH() == null) {
                ocorrencia += "UF da CNH do Colaborador não Informado\n";
            }
            if (c.getDataValidadeCNH() == null) {
                ocorrencia += "Data de Validade da CNH do Colaborador não Informado\n";
            }
            if (c.getCategoriaCNH() == null || c.getCategoriaCNH().length() == 0) {
                ocorrencia += "Categoria da CNH do Colaborador não Informado\n";
            }
        }
        //DEPENDENTE
        List<DependenteColaborador> dependentes = findDependenteIRRF(c);
        if (dependentes != null && !dependentes.isEmpty()) {
            // Every dependent is checked regardless of ativo, and sex is not checked here, unlike
            // S2200.
            for (DependenteColaborador d : dependentes) {
                if (d.getTipoDependenteEsoc() == null) {
                    ocorrencia += "Tipo de Parentesco para o dependente " + d.getNome() + " não Informado\n";
                }
                if (d.getNome() == null || d.getNome().isEmpty()) {
                    ocorrencia += "Nome para o dependente não Informado\n";
                }
                if (d.getDataNascimento() == null) {
                    ocorrencia += "Data de Nascimento para o dependente " + d.getNome() + " não Informado\n";
                }
                if (d.getDependenteInvalido() == null) {
                    ocorrencia += "A opção Dependente Inválido para o dependente " + d.getNome() + " não Informado\n";
                }
                // The CPF age threshold here is more than 11, not 7. For example, a dependent with
                // a difference of 10 passes without a CPF here but fails in S2200.
                if (d.getDataNascimento() != null
                        && DateUtil.differenceYearsBetweenDates(d.getDataNascimento(), new Date()) > 11
                        && (d.getCpf() == null || d.getCpf().isEmpty())) //obrigatorio CPF
                {
                    ocorrencia += "CPF do dependente: " + d.getNome() + " não informado \n";
                }
            }
        }
        //FILHOS
        List<FilhoSalFamiliaColab> filhos = findFilhoSalarioFamilia(c);
        if (filhos != null && !filhos.isEmpty()) {
            // Children's sex is not checked in this variant, unlike S2200.
            for (FilhoSalFamiliaColab f : filhos) {
                if (f.getNomeFilho() == null || f.getNomeFilho().isEmpty()) {
                    ocorrencia += "Nome para o dependente não Informado\n";
                }
                if (f.getDataNascimento() == null) {
                    ocorrencia += "Data de Nascimento para o dependente " + f.getNomeFilho()  +" não Informado\n";
                }
                if (f.getFilhoInvalido() == null) {
                    ocorrencia += "A opção Filho Inválido para o dependente " + f.getNomeFilho() + " não Informado\n";
                }
            }
        }
        //CONTRATO
        if (c.getEsocCategoriaTrabalhador() == null) {
            ocorrencia += " Categoria do Trabalhador para o eSocial não informada\n";
        }
        if (c.getDataAdmissao() == null) {
            ocorrencia += " Data de Admissão não informada\n";
        }
        // Internship fields are required only for category "901"; any other or null category skips
        // them.
        if ("901".equals(categoria)) {
            if (c.getNaturezaEstagio() == null) {
                ocorrencia += " Natureza de Estagio não informado\n";
            }
            if (c.getNivelEstagio() == null) {
                ocorrencia += " Nivel do Estagio não informado\n";
            }
            if (c.getDataTerminoEstagio() == null) {
                ocorrencia += "Data do Termino do Estagio não informado\n";
            }
            if (c.getInstituicaoEnsinoEstagio() == null) {
                ocorrencia += "Informar instituição de ensino do Estagio\n";
            }
        }
        // Returns every accumulated message in check order; empty means the record passed all
        // S2300 checks.
        return ocorrencia;
    }
}
