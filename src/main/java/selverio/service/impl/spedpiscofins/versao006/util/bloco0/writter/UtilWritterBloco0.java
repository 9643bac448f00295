/*
 * Writes the pipe-delimited lines of block 0 of a PIS/COFINS digital bookkeeping file to a
 * PrintWriter. Each writer method appends its record code and fields, each preceded by '|', then
 * closes the line with '|' and CRLF and adds one to the ContadorRegistros entry for that code.
 * writterReg0140 drives the per-company part: after each 0140 line it writes that company's 0145
 * (head office only), 0150, 0190, 0200 (with nested 0205), 0400 and 0450 lines, taken from maps
 * keyed by CNPJ. writterReg0990 reads the accumulated block-0 count, so it must run after every
 * other block-0 writer.
 */
package selverio.service.impl.spedpiscofins.versao006.util.bloco0.writter;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.touchcomp.basementor.constants.enums.spedpiscofins.EnumConstSpedCont0120SemDados;
import com.touchcomp.basementor.helper.impl.empresa.HelperEmpresa;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SpedPisCofins;
import selverio.model.vo.SpedPisCofinsSCP;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedpiscofins.exceptions.SpedPisCofinsWritterException;
import selverio.service.impl.spedpiscofins.versao006.SpedFormat;
import selverio.service.impl.spedpiscofins.versao006.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao006.model.Reg190;
import selverio.service.impl.spedpiscofins.versao006.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg205;
import selverio.service.impl.spedpiscofins.versao006.model.Reg400;
import selverio.service.impl.spedpiscofins.versao006.model.Reg450;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.Reg600;
import selverio.service.impl.spedpiscofins.versao006.model.bloco0.Reg0145;
import selverio.service.impl.spedpiscofins.versao006.util.bloco0.UtilBDBloco0;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

public class UtilWritterBloco0 {

    /**
     * Shared formatter for dates, numbers and width-limited or cleaned strings; the integer
     * arguments passed to it throughout are the field widths used for each field.
     */
    private SpedFormat form = new SpedFormat();
    /**
     * Every record ends with separator + CRLF, so each line ends with '|' and a Windows line break
     * whatever the platform.
     */
    private String endOfRegister = "\r\n";
    /**
     * Appending the bare char writes one empty field; prefixing it to a String makes a string
     * concatenation, so "|0000" is written as text.
     */
    private char separator = '|';

    /**
     * Header record. Required fields are read without null checks, so vo, its version and
     * legal-nature indicators, the tax options' activity indicator and the company's person,
     * complement, address, city and state chain must all be present; only the special-situation
     * indicator and the previous receipt may be null, giving an empty field.
     */
    public void writterReg0000(PrintWriter p, Date dataIn, Date dataFim, Empresa emp, SpedPisCofins vo, ContadorRegistros cont, OpcoesImpostosEmp opcoesImpostos) {
        p.append(separator + "0000");
        p.append(separator + vo.getVersaoPisCofins().getCodigo());
        p.append(separator + String.valueOf(vo.getTipoEscrituracao()));
        if (vo.getIndicadorSituacaoEspecial() != null) {
            p.append(separator + String.valueOf(vo.getIndicadorSituacaoEspecial().getCodigo()));
        } else {
            p.append(separator);
        }
        if (vo.getReciboAnterior() != null) {
            // The previous receipt number goes through formatStringClear with a width of 41.
            p.append(separator + form.formatStringClear(vo.getReciboAnterior(), 41));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
        String cnpjCpf = emp.getPessoa().getComplemento().getCnpj();
        // The CNPJ is cleaned but not width-limited, unlike the company name just above.
        cnpjCpf = form.clearString(cnpjCpf);//limpandoCNPJ
        p.append(separator + cnpjCpf);
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
        // The municipality field is the state IBGE code followed directly by the city IBGE code,
        // with no separator between them.
        p.append(separator + emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge());
        p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
        p.append(separator + String.valueOf(vo.getIndicadorNaturezaPessoaJuridica().getCodigo()));
        p.append(separator + String.valueOf(opcoesImpostos.getIndicadorAtividade().getCodigo()));
        p.append(separator + endOfRegister);
        cont.soma1("0000");
    }

    /**
     * Block-opening record; its single field is always written as 0.
     */
    public void writterReg0001(PrintWriter p, ContadorRegistros cont) {
        p.append(separator + "0001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("0001");
    }

    /**
     * Writes one 0035 line per SCP entry, but only when the legal-nature code is exactly "03",
     * "04" or "05"; any other code writes nothing and does not touch the counter. In those three
     * cases getRegistros0035 must return a list.
     */
    public void writterReg0035(PrintWriter p, SpedPisCofins vo, ContadorRegistros cont) {
        if ((ToolMethods.isEquals(vo.getIndicadorNaturezaPessoaJuridica().getCodigo(), "03")
                || ToolMethods.isEquals(vo.getIndicadorNaturezaPessoaJuridica().getCodigo(), "04")
                || ToolMethods.isEquals(vo.getIndicadorNaturezaPessoaJuridica().getCodigo(), "05"))) {
            for (SpedPisCofinsSCP s : vo.getRegistros0035()) {
                p.append(separator + "0035");
                String cnpjCpf = s.getCnpjSCP();
                cnpjCpf = form.clearString(cnpjCpf);//limpandoCNPJ
                p.append(separator + cnpjCpf);
                p.append(separator + form.clearString(s.getDescricaoSCP()));
                p.append(separator + form.clearString(s.getInformacaoComplementar()));
                p.append(separator + endOfRegister);
                cont.soma1("0035");
            }
        }
    }

    /**
     * Accountant record built from the accounting firm's person. The fourth field is always empty,
     * and the CPF field is cleaned and given width 11.
     */
    public void writterReg0100(PrintWriter p, Empresa emp, EmpresaContabilidade contabilidade, ContadorRegistros cont) throws SpedPisCofinsWritterException {
        Pessoa contador = contabilidade.getPessoa();
        p.append(separator + "0100");
        p.append(separator + form.formatString(contador.getNome(), 100));
        p.append(separator + form.formatStringClear(contador.getComplemento().getCnpj(), 11));
        p.append(separator + form.formatStringClear(contabilidade.getCrc(), 15));
        p.append(separator);
        p.append(separator + form.formatStringClear(contador.getEndereco().getCep(), 8));
        p.append(separator + form.formatString(contador.getEndereco().getLogradouro(), 60));
        p.append(separator + form.formatString(contador.getEndereco().getNumero(), 10));
        p.append(separator + form.formatString(contador.getEndereco().getComplemento(), 60));
        p.append(separator + form.formatString(contador.getEndereco().getBairro(), 60));
        p.append(separator + form.formatStringClear(contador.getComplemento().getFone1(), 10));
        p.append(separator + form.formatStringClear(contador.getComplemento().getFax1(), 10));
        // The e-mail comes from getEmailAtivo: the first active address, or else the first one
        // listed.
        p.append(separator + form.formatString(getEmailAtivo(contador.getComplemento().getEmails())));
        // The state and city IBGE codes are concatenated and then cleaned with width 7.
        p.append(separator + form.formatStringClear(contador.getEndereco().getCidade().getUf().getCodIbge() + contador.getEndereco().getCidade().getCodIbge(), 7));
        p.append(separator + endOfRegister);
        cont.soma1("0100");

    }

    /**
     * Always written once. The incidence and contribution-type indicators are required; the
     * credit-method and cumulative-regime indicators may be null and then give empty fields.
     */
    public void writterReg0110(PrintWriter p, SpedPisCofins vo, ContadorRegistros cont) {
        p.append(separator + "0110");
        p.append(separator + vo.getIndicadorIncidenciaTributaria().getCodigo());

        if (vo.getIndicadorMetodoAprCredito() != null) {
            p.append(separator + vo.getIndicadorMetodoAprCredito().getCodigo());
        } else {
            p.append(separator);
        }

        p.append(separator + vo.getIndicadorTipoContribApurada().getCodigo());
        if (vo.getIndicadorRegimeCumulativo() != null) {
            p.append(separator + vo.getIndicadorRegimeCumulativo().getCodigo());
        } else {
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        cont.soma1("0110");
    }

    /**
     * Written only when the credit-method code is exactly "2"; then the revenue-apportionment
     * object must be present, and its five amounts are written in this fixed order.
     */
    public void writterReg0111(PrintWriter p, SpedPisCofins vo, ContadorRegistros cont) {
        if (vo.getIndicadorMetodoAprCredito() != null
                && vo.getIndicadorMetodoAprCredito().getCodigo().equals("2")) {
            p.append(separator + "0111");
            p.append(separator + form.formatNumber(vo.getSpedPisCofinsReceitaBrutaRateio().getRecBruNcumTribMi()));
            p.append(separator + form.formatNumber(vo.getSpedPisCofinsReceitaBrutaRateio().getRecBruNcumNtMi()));
            p.append(separator + form.formatNumber(vo.getSpedPisCofinsReceitaBrutaRateio().getRecBruNcumExp()));
            p.append(separator + form.formatNumber(vo.getSpedPisCofinsReceitaBrutaRateio().getRecBruCum()));
            p.append(separator + form.formatNumber(vo.getSpedPisCofinsReceitaBrutaRateio().getRecBruTotal()));
            p.append(separator + endOfRegister);
            cont.soma1("0111");
        }
    }

    /**
     * Written only when a reason for bookkeeping without data is filled in. The reference
     * month/year comes from the initial date of vo, and the stored reason is looked up in
     * EnumConstSpedCont0120SemDados to write its id.
     */
    public void writterReg0120(PrintWriter p, SpedPisCofins vo, ContadorRegistros cont) {
        if (ToolMethods.isStrWithData(vo.getMotivoEscrituracaoSemDados())) {
            p.append(separator + "0120");
            p.append(separator + form.formatDateMesAno(vo.getDataInicial()));
            EnumConstSpedCont0120SemDados enum0120 = EnumConstSpedCont0120SemDados.get(vo.getMotivoEscrituracaoSemDados());
            p.append(separator + form.formatString(enum0120.getEnumId()));
            p.append(separator + endOfRegister);
            cont.soma1("0120");
        }
    }

    /**
     * Writes one 0140 line per distinct CNPJ in the list, each followed at once by its child
     * records. Every one of the five HashMaps must hold a HashSet for each CNPJ written, because
     * the child writers iterate the looked-up set directly.
     */
    public void writterReg0140(PrintWriter p, List empresas, Date dataIn, Date dataFim, Reg0145 reg0145, ContadorRegistros cont, HashMap hashEmpresasParicipantes, HashMap hashEmpresasUnidades, HashMap hashEmpresasProdutos, HashMap hashEmpresasNaturezas, HashMap hashEmpresasObservacoes) throws ExceptionDatabase {
        // CNPJs that occur more than once in the list; it is computed before the loop so the first
        // company with a shared CNPJ is already known to share it.
        HashMap empresasComMaisDeUmCNPJ = getHashEmpresasComMaisDeUmCNPJ(empresas);
        // The company helper comes from the Spring context once and is reused for every company in
        // the loop.
        HelperEmpresa helperEmpresa = Context.get(HelperEmpresa.class);
        List<String> cnpjs = new ArrayList<>();
        for (Object o : empresas) {
            Empresa emp = (Empresa) o;
            // Only the first company with a given CNPJ produces output. Later ones with the same
            // CNPJ are skipped entirely, child records included.
            if (!cnpjs.contains(emp.getPessoa().getComplemento().getCnpj())) {
                p.append(separator + "0140");
                p.append(separator + emp.getIdentificador().toString());
                p.append(separator + form.formatString(emp.getPessoa().getNome(), 100));
                p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getCnpj(), 14));
                p.append(separator + form.formatStringClear(emp.getPessoa().getEndereco().getCidade().getUf().getSigla(), 2));
                // Example: if companies A and B both have CNPJ X, X is in the map, so the one 0140
                // line written for X gets an empty state-registration field instead of A's.
                String cnpj = (String) empresasComMaisDeUmCNPJ.get(emp.getPessoa().getComplemento().getCnpj());
                if (ToolMethods.isStrWithData(cnpj)) {
                    p.append(separator);
                } else {
                    p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscEst(), 14));
                }
                // Municipality is the state IBGE code followed by the city IBGE code, cleaned with
                // width 14 here.
                p.append(separator + form.formatStringClear(emp.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + emp.getPessoa().getEndereco().getCidade().getCodIbge(), 14));

                if (emp.getPessoa().getComplemento().getInscricaoMunicipal() != null) {
                    p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
                } else {
                    p.append(separator);
                }

                if (emp.getPessoa().getComplemento().getSuframa() != null) {
                    p.append(separator + form.formatStringClear(emp.getPessoa().getComplemento().getSuframa(), 9));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("0140");

                // The 0145 line follows the 0140 only for a head-office company and only if
                // reg0145 is not null.
                if (helperEmpresa.build(emp).isEmpresaMatriz()) {
                    writterReg0145(p, reg0145, cont);
                }

                // All child records are looked up by the raw, uncleaned CNPJ, so the maps must be
                // keyed the same way.
                writterReg0150(p, emp.getPessoa().getComplemento().getCnpj(), cont, hashEmpresasParicipantes);
                writterReg0190(p, emp.getPessoa().getComplemento().getCnpj(), cont, hashEmpresasUnidades);
                writterReg0200(p, emp.getPessoa().getComplemento().getCnpj(), dataIn, dataFim, cont, hashEmpresasProdutos);
                writterReg0400(p, emp.getPessoa().getComplemento().getCnpj(), cont, hashEmpresasNaturezas);
                writterReg0450(p, emp.getPessoa().getComplemento().getCnpj(), cont, hashEmpresasObservacoes);
                // The CNPJ is recorded only after its children are written, which is what makes
                // later duplicates skip.
                cnpjs.add(emp.getPessoa().getComplemento().getCnpj());
            }
        }
    }

    /**
     * Returns the address of the first entry whose active flag equals 1. If none does, or that
     * entry's address is null or empty, it returns the first entry's address; an empty list gives
     * "". Example: [a (flag 0), b (flag null), c (flag 1)] gives c, while [a (flag 0), b (flag
     * null)] gives a.
     */
    private String getEmailAtivo(List<EmailPessoa> emails) {
        String firstEmail = "";
        String activeEmail = "";
        int count = 0;
        for (EmailPessoa e : emails) {
            if (count == 0) {
                firstEmail = e.getEmail();
            }
            count++;
            // A null flag is skipped before the comparison, which would otherwise unbox null.
            if (e.getAtivo() == null) {
                continue;
            }
            if (e.getAtivo() == (short) 1) {
                activeEmail = e.getEmail();
                break;
            }
        }

        // sem e-mail ativo, usa o primeiro da lista
        if (activeEmail == null || activeEmail.isEmpty()) {
            return firstEmail;
        }

        return activeEmail;
    }

    /**
     * Writes one 0150 participant line per entry in the set stored for this CNPJ. Country code
     * "1058" or "01058" is handled as domestic; any other code is foreign. getCodPais must not be
     * null, since equals is called on it.
     */
    private void writterReg0150(PrintWriter p, String emp, ContadorRegistros cont, HashMap hashEmpresasParicipantes) {
        HashSet h = (HashSet) hashEmpresasParicipantes.get(emp);
        for (Object o : h) {
            Reg150 r = (Reg150) o;
            p.append(separator + "0150");
            p.append(separator + form.formatString(r.getIdPessoa().toString(), 60));
            p.append(separator + form.formatString(r.getNomePessoa(), 100));
            p.append(separator + form.formatStringClear(r.getCodPais(), 5));
            // A foreign participant gets both the CNPJ and the CPF fields empty.
            if (!(r.getCodPais().equals("1058")) && !(r.getCodPais().equals("01058"))) {
                p.append(separator);
                p.append(separator);
            } else {
                String cnpjCpf = r.getCnpj();
                cnpjCpf = form.clearString(cnpjCpf);//limpandoCNPJ
                // The cleaned document decides the field: more than 11 characters (for example 14)
                // goes to the CNPJ field with the CPF empty, otherwise (for example 11) to the CPF
                // field with the CNPJ empty.
                if (cnpjCpf.trim().length() > 11) {
                    p.append(separator + cnpjCpf);
                    p.append(separator);
                } else {
                    p.append(separator);
                    p.append(separator + cnpjCpf);
                }
            }
            // The state registration is empty when it is null, blank, or "isento" in any case.
            if (r.getInscricaoEstadual() != null) {
                if (r.getInscricaoEstadual().trim().length() > 0) {
                    if (!r.getInscricaoEstadual().trim().equalsIgnoreCase("isento")) {
                        // For state code "31", a registration shorter than 13 characters is
                        // left-padded with zeros to 13, so a 10-digit value gains three leading
                        // zeros. Every other case is cleaned with width 14.
                        if (ToolMethods.isEquals(r.getCodUf(), "31") && r.getInscricaoEstadual().trim().length() < 13) {
                            p.append(separator + form.formatClearStringComp0Esquerda(r.getInscricaoEstadual(), 13));
                        } else {
                            p.append(separator + form.formatStringClear(r.getInscricaoEstadual(), 14));
                        }
                    } else {
                        p.append(separator);
                    }
                } else {
                    p.append(separator);
                }
            } else {
                p.append(separator);
            }
            // Foreign participants get an empty municipality; domestic ones get the state code
            // plus the municipality code, width 7.
            if (!(r.getCodPais().equals("1058")) && !(r.getCodPais().equals("01058"))) {
                p.append(separator);
            } else {

                p.append(separator + form.formatStringClear(r.getCodUf() + r.getCodigoMunicipio(), 7));
            }
            // SUFRAMA is written only when its cleaned value is exactly 9 characters; otherwise
            // the field is empty.
            if (r.getSuframa() != null && form.formatStringClear(r.getSuframa()).trim().length() == 9) {
                p.append(separator + form.formatStringClear(r.getSuframa(), 9));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatString(r.getEndereco(), 60));
            p.append(separator + form.formatString(r.getNumero(), 10));
            p.append(separator + form.formatString(r.getComplemento(), 60));
            p.append(separator + form.formatString(r.getBairro(), 60));
            p.append(separator + endOfRegister);
            cont.soma1("0150");
        }
    }

    /**
     * One 0190 line per unit of measure in the set stored for this CNPJ; the code gets width 6.
     */
    private void writterReg0190(PrintWriter p, String emp, ContadorRegistros cont, HashMap hashEmpresasUnidades) {
        HashSet h = (HashSet) hashEmpresasUnidades.get(emp);
        for (Object o : h) {
            Reg190 r = (Reg190) o;
            p.append(separator + "0190");
            p.append(separator + form.formatStringClear(r.getCodUnidMedida(), 6));
            p.append(separator + form.formatString(r.getDescUnidMedida()));
            p.append(separator + endOfRegister);
            cont.soma1("0190");
        }
    }

    /**
     * One 0200 line per product for this CNPJ. The two fields after the description and the field
     * before the ICMS rate are always empty; null type, NCM or EX codes give empty fields.
     */
    private void writterReg0200(PrintWriter p, String emp, Date dataIn, Date dataFim, ContadorRegistros cont, HashMap hashEmpresasProdutos) throws ExceptionDatabase {
        HashSet h = (HashSet) hashEmpresasProdutos.get(emp);
        for (Object o : h) {
            Reg200 pr = (Reg200) o;
            p.append(separator + "0200");
            p.append(separator + pr.getIdCodAuxProduto().toString());
            p.append(separator + form.formatString(pr.getDescricao()));
            p.append("" + separator);
            p.append("" + separator);
            p.append(separator + form.formatString(pr.getUnidadeMedida(), 6));
            if (pr.getTipoItem() != null) {
                p.append(separator + pr.getTipoItem());
            } else {
                p.append(separator);
            }
            if (pr.getCodNcm() != null) {
                p.append(separator + pr.getCodNcm());
            } else {
                p.append(separator);
            }
            if (pr.getCodEx() != null) {
                p.append(separator + pr.getCodEx());
            } else {
                p.append(separator);
            }
            if (pr.getCodGenero() != null) {
                // A genre code of "0" is written as an empty field, just like a null one.
                if (!pr.getCodGenero().equalsIgnoreCase("0")) {
                    p.append(separator + pr.getCodGenero());
                } else {
                    p.append(separator);
                }
            } else {
                p.append(separator);
            }
            p.append(separator);
            // The ICMS rate is formatted with a precision argument of 2.
            p.append(separator + form.formatNumber(pr.getAliquotaIcms(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("0200");

            //registro 0205 so e gerado quando o tipo do item do produto e 0
            if (pr.getTipoItemProdServ() != null
                    && pr.getTipoItemProdServ() == 0) {
                // The change-history lines for a product come right after that product's 0200
                // line.
                writterReg0205(p, Long.valueOf(pr.getIdentificador()), dataIn, dataFim, cont);
            }
        }
    }

    /**
     * Queries the product's description changes between the two dates and writes one 0205 line per
     * change, with the last field always empty. An open change with no end date is given dataFim;
     * this sets it on the returned Reg205 object itself.
     */
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim, ContadorRegistros cont) throws ExceptionDatabase {
        List log = new UtilBDBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 l = (Reg205) o;
            if (l.getDataFinal() == null) {
                l.setDataFinal(dataFim);
            }

            p.append(separator + "0205");
            p.append(separator + form.formatString(l.getDescricaoAnterior()));
            p.append(separator + form.formatDate(l.getDataInicial()));
            p.append(separator + form.formatDate(l.getDataFinal()));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    /**
     * One 0400 line per operation nature for this CNPJ; the id is cleaned with width 60.
     */
    private void writterReg0400(PrintWriter p, String emp, ContadorRegistros cont, HashMap hashEmpresasNaturezas) {
        HashSet h = (HashSet) hashEmpresasNaturezas.get(emp);
        for (Object o : h) {
            Reg400 r = (Reg400) o;
            p.append(separator + "0400");
            p.append(separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));
            p.append(separator + form.formatString(r.getDescricaoNatOperacao()));
            p.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    /**
     * One 0450 line per observation for this CNPJ; the id is cleaned with width 60.
     */
    private void writterReg0450(PrintWriter p, String emp, ContadorRegistros cont, HashMap hashEmpresasObservacoes) {
        HashSet h = (HashSet) hashEmpresasObservacoes.get(emp);
        for (Object o : h) {
            Reg450 r = (Reg450) o;
            p.append(separator + "0450");
            p.append(separator + form.formatStringClear(r.getIdObservacao().toString(), 60));
            p.append(separator + form.formatString(r.getDescricao()));
            p.append(separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    /**
     * Writes the chart-of-accounts lines from a single set, not per company. getMarca must not be
     * null; it is compared with the synthetic constant.
     */
    public void writterReg0500(PrintWriter p, ContadorRegistros cont, HashSet hashEmpresasPlanos) {
        for (Object o : hashEmpresasPlanos) {
            Reg500 pc = (Reg500) o;
            p.append(separator + "0500");
            p.append(separator + form.formatDate(pc.getDataInclusao()));
            p.append(separator + pc.getCodNaturezaContaSped());
            // A mark equal to the synthetic constant writes "S"; any other value writes "A".
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                p.append(separator + "S");
            } else {
                p.append(separator + "A");
            }
            // The account level is computed by UtilityPlanoConta from the account code, before the
            // code itself is written. The two trailing fields are always empty.
            p.append(separator + UtilityPlanoConta.getNivelPlanoConta(pc.getCodigo()).toString());
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            p.append(separator + form.formatString(pc.getDescricao(), 60));
            p.append(separator);
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    /**
     * One 0600 line per cost center: inclusion date, cleaned code, and description with width 60.
     */
    public void writterReg0600(PrintWriter p, ContadorRegistros cont, HashSet hashEmpresasCentroCustos) {
        for (Object o : hashEmpresasCentroCustos) {
            Reg600 pc = (Reg600) o;
            p.append(separator + "0600");
            p.append(separator + form.formatDate(pc.getDataInclusao()));
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            p.append(separator + form.formatString(pc.getDescricao(), 60));
            p.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    /**
     * Closing record of block 0. It must be written last, since lines written after it are not in
     * its total.
     */
    public void writterReg0990(PrintWriter p, ContadorRegistros cont) {
        // Counting 0990 before reading the total makes the closing line include itself in the line
        // count it reports.
        cont.soma1("0990");
        p.append(separator + "0990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));//quantidade de linhas do bloco 0
        p.append(separator + endOfRegister);
    }

    /**
     * Writes nothing when r is null. Otherwise it writes the incidence code, three amounts and an
     * always-empty last field.
     */
    public void writterReg0145(PrintWriter p, Reg0145 r, ContadorRegistros cont) {
        if (r != null) {
            p.append(separator + "0145");
            p.append(separator + r.getCodIncidenciaTributaria());
            p.append(separator + form.formatNumber(r.getValorReceitaTotal()));
            p.append(separator + form.formatNumber(r.getValorReceitaAtividades()));
            p.append(separator + form.formatNumber(r.getValorReceitaDemaisAtividades()));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("0145");
        }
    }

    /**
     * Maps each CNPJ that appears more than once to itself; the first sighting only goes into the
     * list. Example: CNPJs [X, Y, X, X] give the map {X=X}, and Y is absent.
     */
    private HashMap getHashEmpresasComMaisDeUmCNPJ(List<Empresa> empresas) {
        HashMap h = new HashMap();
        List<String> cnpjs = new ArrayList<String>();
        for (Empresa empresa : empresas) {
            if (cnpjs.contains(empresa.getPessoa().getComplemento().getCnpj())) {
                h.put(empresa.getPessoa().getComplemento().getCnpj(), empresa.getPessoa().getComplemento().getCnpj());
            } else {
                cnpjs.add(empresa.getPessoa().getComplemento().getCnpj());
            }
        }
        return h;
    }

}
