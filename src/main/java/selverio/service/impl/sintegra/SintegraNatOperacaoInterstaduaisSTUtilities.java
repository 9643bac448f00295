/*
 * Builds a Sintegra text file of fixed-position fields for one company and one period.
 * gerarSintegra reads its parameters from the request and runs Hibernate queries over own and
 * third-party notes, CT-e and CTRC documents and stock balances. It then writes record types 10,
 * 11, 50, 51, 53, 54, 61, 70, 71, 74, 75, 88 and 90 in that order, each line ending in CRLF. Each
 * getRegistroNN method turns rows into lines and adds its line count to a shared TreeMap keyed by
 * record type, which getRegistro90 turns into the closing totals. The produtos set collects every
 * product written in types 54 and 74, so types 75 and 88 must be written after them.
 */
package selverio.service.impl.sintegra;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import selverio.model.impl.SaldoEstoqueGeral;
import com.touchcomp.basementor.model.impl.SaldoEstoqueGeralTerceiros;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.Produto;
import selverio.model.vo.TipoMovimento;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.tools.DateUtil;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds per-run state in the produtos field, which gerarSintegra replaces at the start of each
 * run. Two runs at the same time on one instance would share and overwrite that set, and types 75
 * and 88 of one file could then list products of the other.
 */
class SintegraNatOperacaoInterstaduaisSTUtilities {

    private TLogger logger = TLogger.get(getClass());
    /**
     * Products already written in type 54 or type 74 lines, one entry per identificador, as
     * enforced by addProduto. It is read only by getRegistro75 and getRegistro88EAN. It is raw and
     * untyped, so every reader casts each element to Produto.
     */
    private HashSet produtos;

    /**
     * Writes the whole file to the path given in the "arquivo" attribute and returns that same
     * path. All data is queried first and only then written, so a query failure throws before any
     * record line is written. The file has already been created or truncated by that point,
     * because the PrintWriter is opened before the queries run.
     */
    public String gerarSintegra(CoreRequestContext request) throws ExceptionService {
        PrintWriter p = null;
        try {
            // Each attribute is cast directly to its expected type, so a missing key gives null
            // and a value of the wrong type throws ClassCastException. A null naturezaOperacao or
            // gerarInventario fails later, when appendReg74 unboxes it. The "uf" list may be null
            // or empty, and then the queries apply no state filter.
            Date dataInicial = (Date) request.getAttribute("dataInicial");
            Date dataFinal = (Date) request.getAttribute("dataFinal");
            String responsavel = (String) request.getAttribute("responsavel");
            String arquivo = (String) request.getAttribute("arquivo");
            Short natOperacao = (Short) request.getAttribute("naturezaOperacao");
            Short finalidade = (Short) request.getAttribute("finalidade");
            Short gerarInventario = (Short) request.getAttribute("gerarInventario");
            Date dataInventario = (Date) request.getAttribute("dataInventario");
            List ufs = (List) request.getAttribute("uf");
            Long idEmpresa = (Long) request.getAttribute("empresa");
            // getEmpresa reports a missing company or a lookup failure as a RuntimeException. The
            // catch blocks below do not handle it, so it leaves this method as it is and is not
            // wrapped in ExceptionService.
            Empresa empresa = getEmpresa(idEmpresa);
            List<TipoMovimento> listNaoTipoMovimento = (List<TipoMovimento>) request.getAttribute("listNaoTipoMovimento");
            // Resets the product set for this run. Without the reset, products from an earlier
            // call on the same instance would appear again in types 75 and 88.
            produtos = new HashSet();
            // Maps a record type string such as "50" to a Long line count. Every getRegistro
            // method adds to it through putCount. Keys sort as strings, so the type 90 totals come
            // out in ascending type order and "99" comes last.
            TreeMap counter = new TreeMap();
            // Opens or truncates the target file with ISO-8859-1 encoding. A path that cannot be
            // opened raises FileNotFoundException, and an unknown charset name raises
            // UnsupportedEncodingException; the catch blocks below map both to the same service
            // error.
            p = new PrintWriter(arquivo, StandardCharsets.ISO_8859_1.name());
            // Own notes and third-party notes are read separately for types 50 to 54. Each pair is
            // later merged into one block, own lines first, both counted under the same counter
            // key.
            List reg50Proprio = listarReg50Proprio(empresa, dataInicial, dataFinal, ufs);
            List reg50Terceiros = listarReg50Terceiros(empresa, dataInicial, dataFinal, ufs);
            List reg51Proprio = listarReg51Proprio(empresa, dataInicial, dataFinal, ufs);
            List reg51Terceiros = listarReg51Terceiros(empresa, dataInicial, dataFinal, ufs);
            List reg53Proprio = listarReg53Proprio(empresa, dataInicial, dataFinal, ufs);
            List reg53Terceiros = listarReg53Terceiros(empresa, dataInicial, dataFinal, ufs);
            List reg54Proprios = listarReg54Proprios(empresa, dataInicial, dataFinal, ufs);
            List reg54Terceiros = listarReg54Terceiros(empresa, dataInicial, dataFinal, ufs);
            List reg54PropOpcional = listarReg54ProprioOpcional(empresa, dataInicial, dataFinal, ufs);
            List reg54TercOpcional = listarReg54TerceirosOpcional(empresa, dataInicial, dataFinal, ufs);
            List reg61 = listarReg61(empresa, dataInicial, dataFinal, ufs);
            List reg70CteCTRC = listarReg70Proprio(empresa, dataInicial, dataFinal, ufs);
            List reg70Terceiros = listarReg70Terceiros(empresa, dataInicial, dataFinal, ufs);
            List reg71CTeCTRC = listarReg71CTeCTRC(empresa, dataInicial, dataFinal, ufs);
            // The write order is fixed and has two dependencies. Types 54 and 74 fill produtos, so
            // types 75 and 88 must follow them. Type 90 must come last because it reads the counts
            // left by every earlier step.
            appendReg10(counter, p, empresa, dataInicial, dataFinal, natOperacao, finalidade);
            appendReg11(counter, p, empresa, responsavel);
            appendReg50(counter, p, reg50Proprio, reg50Terceiros);
            appendReg51(counter, p, reg51Proprio, reg51Terceiros);
            appendReg53(counter, p, reg53Proprio, reg53Terceiros);
            appendReg54(counter, p, reg54Proprios, reg54Terceiros);
            appendReg54Opcional(counter, p, reg54PropOpcional, reg54TercOpcional);
            appendReg61(counter, p, reg61);
            appendReg70(counter, p, reg70CteCTRC, reg70Terceiros);
            appendReg71(counter, p, reg71CTeCTRC);
            // Both inventory steps write nothing unless naturezaOperacao is 3 and gerarInventario
            // is 1. They then add type 74 lines and, through addProduto, the products those lines
            // refer to.
            appendReg74(counter, p, dataInventario, empresa, natOperacao, gerarInventario);
            appendReg74Terceiros(counter, p, dataInventario, empresa, natOperacao, gerarInventario, listNaoTipoMovimento);
            // Lists the products collected by the type 54 and type 74 steps, using the reporting
            // period rather than the inventory date.
            appendReg75(counter, p, dataInicial, dataFinal);
            appendReg88EAN(counter, p);
            // Closes the file with the totals. The counter must already hold the counts of every
            // record written above, or the type 90 lines would be incomplete.
            appendReg90(counter, p, empresa);
            return arquivo;
        } catch (ExceptionDatabase ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao realizar pesquisa.");
        } catch (FileNotFoundException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao escrever no arquivo.");
        } catch (UnsupportedEncodingException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao escrever no arquivo.");
        } finally {
            if (p != null) {
                p.close();
            }
        }
    }

    private void appendReg10(TreeMap counter, PrintWriter p, Empresa empresa, Date dataIncial, Date dataFinal, Short natOperacao, Short finalidade) {
        p.append(getRegistro10(counter, empresa, dataIncial, dataFinal, natOperacao, finalidade));
    }

    private void appendReg11(TreeMap counter, PrintWriter p, Empresa empresa, String responsavel) {
        p.append(getRegistro11(counter, empresa, responsavel));
    }

    /**
     * Own records are tagged "P" and third-party records "T". getRegistro50 writes the tag into
     * each line, so the two lists must not be swapped.
     */
    private void appendReg50(TreeMap counter, PrintWriter p, List registrosProprios, List registrosTerceiros) throws ExceptionService {
        StringBuilder sb = new StringBuilder();
        sb.append(getRegistro50(counter, registrosProprios, "P"));
        sb.append(getRegistro50(counter, registrosTerceiros, "T"));
        p.append(sb.toString());
    }

    /**
     * Own and third-party type 51 lines share one layout with no origin tag, so the two calls
     * differ only in the list they receive.
     */
    private void appendReg51(TreeMap counter, PrintWriter p, List registrosProprios, List registrosTerceiros) throws ExceptionService {
        StringBuilder sb = new StringBuilder();
        sb.append(getRegistro51(counter, registrosProprios));
        sb.append(getRegistro51(counter, registrosTerceiros));
        p.append(sb.toString());
    }

    /**
     * Same "P" and "T" tagging as type 50. Here the tag also selects the note class that
     * getValorOutros loads.
     */
    private void appendReg53(TreeMap counter, PrintWriter p, List registrosProprios, List registrosTerceiros) throws ExceptionService {
        StringBuilder sb = new StringBuilder();
        sb.append(getRegistro53(counter, registrosProprios, "P"));
        sb.append(getRegistro53(counter, registrosTerceiros, "T"));
        p.append(sb.toString());
    }

    /**
     * Writes the item lines of type 54. Each written line also adds its product to produtos.
     */
    private void appendReg54(TreeMap counter, PrintWriter p, List registrosProprios, List registrosTerceiros) {
        StringBuilder sb = new StringBuilder();
        sb.append(getRegistro54(counter, registrosProprios));
        sb.append(getRegistro54(counter, registrosTerceiros));
        p.append(sb.toString());
    }

    /**
     * Writes up to four extra type 54 lines per note and CFOP group for freight, insurance,
     * PIS/COFINS and accessory expenses. Each line uses a fixed item number instead of a real one.
     * A group with, for example, freight 15.00 and insurance 0 gives only the 991 line.
     */
    private void appendReg54Opcional(TreeMap counter, PrintWriter p, List registrosProprios, List RegistrosTerceiros) {
        StringBuilder sb = new StringBuilder();
        for (Object o : registrosProprios) {
            Registro54Opcional vo = (Registro54Opcional) o;
            // Rows whose model code fails the check write nothing. getRegistro54Opcional checks
            // again, so a direct call to it is filtered the same way.
            if (validarModeloDocFiscal(vo.getCodigoModeloDocFiscal())) {
                // The four amounts are unboxed once per row, before the item number is changed on
                // the same object.
                Double valorFrete = vo.getValorFrete().doubleValue();
                Double valorSeguro = vo.getValorSeguro().doubleValue();
                Double valorDespAcess = vo.getValorDespAcessoria().doubleValue();
                Double valorPisCofins = vo.getValorPisCofins().doubleValue();
                // Only positive amounts produce a line. Zero or negative freight writes nothing
                // and leaves the counter unchanged.
                if (valorFrete > 0.0D) {
                    Integer numItem = 991;
                    // The same object is reused for every line of this group. Setting the item
                    // number just before each call is what makes that line carry 991, 992, 993 or
                    // 999; without it the lines would repeat the previous number.
                    vo.setNumeroItem(numItem);
                    sb.append(getRegistro54Opcional(counter, vo, valorFrete));
                }
                if (valorSeguro > 0.0D) {
                    Integer numItem = 992;
                    vo.setNumeroItem(numItem);
                    sb.append(getRegistro54Opcional(counter, vo, valorSeguro));
                }
                if (valorPisCofins > 0.0D) {
                    Integer numItem = 993;
                    vo.setNumeroItem(numItem);
                    sb.append(getRegistro54Opcional(counter, vo, valorPisCofins));
                }
                if (valorDespAcess > 0.0D) {
                    Integer numItem = 999;
                    vo.setNumeroItem(numItem);
                    sb.append(getRegistro54Opcional(counter, vo, valorDespAcess));
                }
            }
        }
        // Repeats the own-note logic for third-party notes with the same item numbers. Their lines
        // follow all own-note lines in the output.
        for (Object o : RegistrosTerceiros) {
            Registro54Opcional vo = (Registro54Opcional) o;
            if (validarModeloDocFiscal(vo.getCodigoModeloDocFiscal())) {
                Double valorFrete = vo.getValorFrete().doubleValue();
                Double valorSeguro = vo.getValorSeguro().doubleValue();
                Double valorDespAcess = vo.getValorDespAcessoria().doubleValue();
                Double valorPisCofins = vo.getValorPisCofins().doubleValue();
                if (valorFrete > 0.0D) {
                    Integer numItem = 991;
                    vo.setNumeroItem(numItem);
                    sb.append(getRegistro54Opcional(counter, vo, valorFrete));
                }
                if (valorSeguro > 0.0D) {
                    Integer numItem = 992;
                    vo.setNumeroItem(numItem);
                    sb.append(getRegistro54Opcional(counter, vo, valorSeguro));
                }
                if (valorPisCofins > 0.0D) {
                    Integer numItem = 993;
                    vo.setNumeroItem(numItem);
                    sb.append(getRegistro54Opcional(counter, vo, valorPisCofins));
                }
                if (valorDespAcess > 0.0D) {
                    Integer numItem = 999;
                    vo.setNumeroItem(numItem);
                    sb.append(getRegistro54Opcional(counter, vo, valorDespAcess));
                }
            }
        }
        p.append(sb.toString());
    }

    /**
     * Writes the grouped summary lines of type 61, built from own notes of the models selected in
     * listarReg61.
     */
    private void appendReg61(TreeMap counter, PrintWriter p, List registros61) {
        StringBuilder sb = new StringBuilder();
        sb.append(getRegistro61(counter, registros61));
        p.append(sb.toString());
    }

    /**
     * Own CT-e lines come before third-party transport lines. Both add to counter key "70" but
     * encode the freight type differently.
     */
    private void appendReg70(TreeMap counter, PrintWriter p, List registrosProprios, List registrosTerceiros) throws ExceptionService {
        StringBuilder sb = new StringBuilder();
        sb.append(getRegistro70Proprio(counter, registrosProprios));
        sb.append(getRegistro70Terceiros(counter, registrosTerceiros));
        p.append(sb.toString());
    }

    /**
     * Writes one type 71 line per fiscal document linked to a CTRC.
     */
    private void appendReg71(TreeMap counter, PrintWriter p, List registrosProprios) {
        StringBuilder sb = new StringBuilder();
        sb.append(getRegistro71(counter, registrosProprios));
        p.append(sb.toString());
    }

    /**
     * natOperacao and gerarInventario are unboxed here, so a null value throws
     * NullPointerException. With the values 3 and 1, every own stock balance dated on the
     * inventory date is written.
     */
    private void appendReg74(TreeMap counter, PrintWriter p, Date dataInventario, Empresa empresa, Short natOperacao, Short gerarInventario) throws ExceptionDatabase, ExceptionService {
        if (natOperacao.shortValue() == 3 && gerarInventario.shortValue() == 1) {
            StringBuilder sb = new StringBuilder();
            List<SaldoEstoqueGeral> saldos = getSaldosProprios(dataInventario, empresa);
            // Own stock uses posse code 1 with the company's CNPJ and state. The state
            // registration is left empty, so that field is written as blanks.
            short codPosse = 1;
            String cnpj = empresa.getPessoa().getComplemento().getCnpj();
            String inscEst = "";
            String sigla = empresa.getPessoa().getEndereco().getCidade().getUf().getSigla();
            sb.append(getRegistro74Proprios(counter, dataInventario, codPosse, cnpj, inscEst, sigla, saldos));
            p.append(sb.toString());
        }
    }

    /**
     * Writes third-party stock as type 74 lines. Two separate queries feed it, one per stock type,
     * each mapped to its own posse code.
     */
    private void appendReg74Terceiros(TreeMap counter, PrintWriter p, Date dataInventario, Empresa empresa, Short natOperacao, Short gerarInventario, List<TipoMovimento> listNaoTipoMovimento) throws ExceptionDatabase, ExceptionService {
        if (natOperacao.shortValue() == 3 && gerarInventario.shortValue() == 1) {
            StringBuilder sb = new StringBuilder();
            // Stock type 2 is written with posse code 2.
            List aux = getSaldosTerceiros(dataInventario, empresa, 2, listNaoTipoMovimento);
            if (!aux.isEmpty() && aux != null) {
                for (Object object : aux) {
                    SaldoEstoqueGeralTerceiros m = (SaldoEstoqueGeralTerceiros) object;
                    String inscEst = m.getInscricaoEst();
                    String cpnj = m.getCnpj();
                    String sigla = m.getSigla();
                    // Each balance row goes into its own one-element list, so that every line
                    // carries the CNPJ, state registration and state of its own row rather than
                    // those of the first row.
                    List temp = new ArrayList();
                    temp.add(m);
                    sb.append(getRegistro74Terceiros(counter, dataInventario, (short) 2, cpnj, inscEst, sigla, temp));
                }
            }
            // Stock type 6 is written with posse code 3. These lines follow all the type 2 lines.
            List aux2 = getSaldosTerceiros(dataInventario, empresa, 6, listNaoTipoMovimento);
            if (aux2 != null && !aux2.isEmpty()) {
                for (Object object : aux2) {
                    SaldoEstoqueGeralTerceiros m = (SaldoEstoqueGeralTerceiros) object;
                    String inscEst = m.getInscricaoEst();
                    String cpnj = m.getCnpj();
                    String sigla = m.getSigla();
                    List temp = new ArrayList();
                    temp.add(m);
                    sb.append(getRegistro74Terceiros(counter, dataInventario, (short) 3, cpnj, inscEst, sigla, temp));
                }
            }
            // Appends the builder itself as a CharSequence. The other append methods pass
            // toString(); the result is the same.
            p.append(sb);
        }
    }

    /**
     * Writes the product list for the whole reporting period. It depends on produtos being filled
     * by the earlier steps.
     */
    private void appendReg75(TreeMap counter, PrintWriter p, Date dataInicial, Date dataFinal) {
        StringBuilder sb = new StringBuilder();
        sb.append(getRegistro75(counter, dataInicial, dataFinal));
        p.append(sb.toString());
    }

    /**
     * Writes barcode lines only for collected products that have at least one barcode.
     */
    private void appendReg88EAN(TreeMap counter, PrintWriter p) {
        StringBuilder sb = new StringBuilder();
        sb.append(getRegistro88EAN(counter));
        p.append(sb.toString());
    }

    /**
     * Writes the closing type 90 block.
     */
    private void appendReg90(TreeMap counter, PrintWriter p, Empresa empresa) {
        p.append(getRegistro90(counter, empresa).toString());
    }

    /**
     * Builds the single company header line: "10", CNPJ and state registration (14 each), name 35,
     * city 30, state 2, fax 10, period start and end as yyyyMMdd, then three one-digit codes. It
     * counts one line under "10".
     */
    private String getRegistro10(TreeMap counter, Empresa empresa, Date dataIncial, Date dataFinal, Short natOperacao, Short finalidade) {
        StringBuilder sb = new StringBuilder();
        sb.append("10");
        String aux = getClearString(empresa.getPessoa().getComplemento().getCnpj());
        sb.append(getFormatedString(aux, 14));
        aux = getClearString(empresa.getPessoa().getComplemento().getInscEst());
        sb.append(getFormatedString(aux, 14));
        sb.append(getFormatedString(empresa.getPessoa().getNome(), 35));
        sb.append(getFormatedString(empresa.getPessoa().getEndereco().getCidade().getDescricao(), 30));
        sb.append(getFormatedString(empresa.getPessoa().getEndereco().getCidade().getUf().getSigla(), 2));
        // A non-null fax is written as stored and is not cleared like the CNPJ; it is cut or
        // padded to 10. A null fax writes the number 0 formatted into 10 positions.
        if (empresa.getPessoa().getComplemento().getFax1() != null) {
            sb.append(getFormatedString(empresa.getPessoa().getComplemento().getFax1(), 10));
        } else {
            sb.append(getFormatedNumero(Integer.valueOf(0), 0, 10));
        }

        sb.append(DateUtil.dateToStr(dataIncial, "yyyyMMdd"));
        sb.append(DateUtil.dateToStr(dataFinal, "yyyyMMdd"));
        // The first of the three trailing codes is the constant "3". Nature of operation and
        // purpose come from the request, each formatted into one position.
        sb.append("3");
        sb.append(getFormatedNumero(natOperacao, 0, 1));
        sb.append(getFormatedNumero(finalidade, 0, 1));
        sb.append(getFinalLine());
        putCount(counter, "10", 1L);
        return sb.toString();
    }

    /**
     * Builds the single address line: street 34, number 5, complement 22, district 15, CEP 8,
     * contact name 28 and phone 12. It counts one line under "11".
     */
    private String getRegistro11(TreeMap counter, Empresa empresa, String responsavel) {
        StringBuffer sb = new StringBuffer();
        sb.append("11");
        sb.append(getFormatedString(empresa.getPessoa().getEndereco().getLogradouro(), 34));
        String aux = empresa.getPessoa().getEndereco().getNumero();
        // A number that is null or not a valid integer, such as "S/N", throws inside new Integer.
        // The catch then writes the number 1 instead.
        try {
            sb.append(getFormatedNumero(new Integer(aux), 0, 5));
        } catch (Exception ex) {
            sb.append(getFormatedNumero(Integer.valueOf(1), 0, 5));
        }

        aux = getClearString(empresa.getPessoa().getEndereco().getComplemento());
        sb.append(getFormatedString(aux, 22));
        sb.append(getFormatedString(empresa.getPessoa().getEndereco().getBairro(), 15));
        aux = getClearString(empresa.getPessoa().getEndereco().getCep());
        // The cleaned CEP must parse as an int. A value with letters or an empty value throws
        // NumberFormatException, which is not caught here or in gerarSintegra.
        sb.append(getFormatedNumero(Integer.valueOf(Integer.parseInt(aux)), 0, 8));
        sb.append(getFormatedString(responsavel, 28));
        // Everything that is not a digit is removed after cleaning, so a phone such as "(11)
        // 1234-5678" becomes "1112345678" before it is parsed as a long. An empty or null phone
        // makes the parse or the cleaning fail.
        aux = getClearString(empresa.getPessoa().getComplemento().getFone1()).replaceAll("\\D", "");
        sb.append(getFormatedNumero(Long.valueOf(Long.parseLong(aux)), 0, 12));
        sb.append(getFinalLine());
        putCount(counter, "11", 1L);
        return sb.toString();
    }

    /**
     * Writes one type 50 line per row whose model passes validarModeloDocFiscal. Only the written
     * rows are counted, so the total under "50" can be lower than the list size. tipo ("P" or "T")
     * is copied into the line as given.
     */
    private StringBuffer getRegistro50(TreeMap counter, List registros50, String tipo) throws ExceptionService {
        StringBuffer sb = new StringBuffer();
        int count = 0;
        for (Object o : registros50) {
            Registro50 vo = (Registro50) o;
            if (validarModeloDocFiscal(vo.getCodigoModeloDocFiscal())) {
                sb.append("50");
                // The cleaned CNPJ is parsed as a Long, so it must contain only digits. A null or
                // empty CNPJ throws here, unlike types 51 to 54, which write zero instead.
                sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
                // An empty or null state registration is written as the word ISENTO, padded to 14
                // positions.
                if (vo.getInscEst() != null && !vo.getInscEst().isEmpty()) {
                    sb.append(getFormatedString(getClearString(vo.getInscEst()), 14));
                } else {
                    sb.append(getFormatedString("ISENTO", 14));
                }
                sb.append(getFormatedDate(vo.getDataMovimento()));
                // The state sigla is appended without width control. Field alignment assumes it is
                // exactly two characters.
                sb.append(vo.getUf());
                // The model code is parsed to an int and written in two positions, so "1" and "01"
                // produce the same field.
                sb.append(getFormatedNumero(Integer.valueOf(Integer.parseInt(vo.getCodigoModeloDocFiscal())), 0, 2));
                sb.append(getFormatedString(vo.getSerie(), 3));
                sb.append(getFormatedNumero(vo.getNrNota(), 0, 6));
                sb.append(getFormatedNumero(Integer.valueOf(getClearString(vo.getCfop())), 0, 4));
                sb.append(tipo);
                sb.append(getFormatedNumero(vo.getValorTotal(), 2, 11));
                sb.append(getFormatedNumero(vo.getValorIcmsTributado(), 2, 11));
                sb.append(getFormatedNumero(vo.getValorIcms(), 2, 11));
                sb.append(getFormatedNumero(vo.getValorIcmsIsento(), 2, 11));
                sb.append(getFormatedNumero(vo.getValorIcmsOutra(), 2, 11));
                // The ICMS rate uses two decimals in two integer positions. For example, a rate of
                // 18.00 fits in the field.
                sb.append(getFormatedNumero(vo.getAliquotaIcms(), 2, 2));
                // Translates the stored situation code into the single output character. An
                // unknown code throws ExceptionService and stops the whole file.
                sb.append(getSituacaoDocumento(vo.getSituacaoDoc()));
                sb.append(getFinalLine());
                count++;
            }
        }

        putCount(counter, "50", count);
        return sb;
    }

    /**
     * Writes type 51 lines for IPI values. A row is written only if its IPI is above zero and its
     * model is valid, so notes without IPI add nothing to "51".
     */
    private StringBuilder getRegistro51(TreeMap counter, List registros51) throws ExceptionService {
        StringBuilder sb = new StringBuilder();
        long count = 0L;
        for (Object o : registros51) {
            Registro51 vo = (Registro51) o;
            if (vo.getIpi() > 0.0D && validarModeloDocFiscal(vo.getCodigoModeloDocFiscal())) {
                sb.append("51");
                if (vo.getCnpj() != null && !vo.getCnpj().isEmpty()) {
                    sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
                } else {
                    // A missing CNPJ is written as the number 0 in 14 positions instead of
                    // failing.
                    sb.append(getFormatedNumero(Integer.valueOf(0), 0, 14));
                }
                if (vo.getInscEst() != null && !vo.getInscEst().isEmpty()) {
                    sb.append(getFormatedString(getClearString(vo.getInscEst()), 14));
                } else {
                    sb.append(getFormatedString("ISENTO", 14));
                }
                sb.append(DateUtil.dateToStr(vo.getDataMovimento(), "yyyyMMdd"));
                sb.append(getFormatedString(vo.getUf(), 2));
                sb.append(getFormatedString(vo.getSerie(), 3));
                sb.append(getFormatedNumero(vo.getNrNota(), 0, 6));
                sb.append(getFormatedString(getClearString(vo.getCfop()), 4));
                sb.append(getFormatedNumero(vo.getValorTotal(), 2, 11));
                sb.append(getFormatedNumero(vo.getIpi(), 2, 11));
                sb.append(getFormatedNumero(vo.getIpiIsento(), 2, 11));
                sb.append(getFormatedNumero(vo.getIpiOutros(), 2, 11));
                // Twenty blank positions come before the situation character.
                sb.append(getFormatedString("", 20));
                sb.append(getSituacaoDocumento(vo.getSituacaoDoc()));
                sb.append(getFinalLine());
                count += 1L;
            }
        }

        putCount(counter, "51", count);
        return sb;
    }

    /**
     * Writes type 53 lines for ICMS-ST. A row is written only if its ST ICMS is above zero and its
     * model is valid. For each written row, the accessory expenses value is reloaded from the
     * note, costing one extra database lookup per line.
     */
    private StringBuilder getRegistro53(TreeMap counter, List registros53, String tipo) throws ExceptionService {
        StringBuilder sb = new StringBuilder();
        long count = 0L;
        for (Object o : registros53) {
            Registro53 vo = (Registro53) o;
            if (vo.getValorIcmsSt() > 0.0D && validarModeloDocFiscal(vo.getCodigoModeloDocFiscal())) {
                sb.append("53");
                if (vo.getCnpj() != null && !vo.getCnpj().isEmpty()) {
                    sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
                } else {
                    sb.append(getFormatedNumero(Integer.valueOf(0), 0, 14));
                }
                if (vo.getInscEst() != null && !vo.getInscEst().isEmpty()) {
                    sb.append(getFormatedString(getClearString(vo.getInscEst()), 14));
                } else {
                    sb.append(getFormatedString("ISENTO", 14));
                }
                sb.append(DateUtil.dateToStr(vo.getDataMovimento(), "yyyyMMdd"));
                sb.append(getFormatedString(vo.getUf(), 2));
                sb.append(getFormatedNumero(Integer.valueOf(Integer.parseInt(vo.getCodigoModeloDocFiscal())), 0, 2));
                sb.append(getFormatedString(vo.getSerie(), 3));
                sb.append(getFormatedNumero(vo.getNrNota(), 0, 6));
                sb.append(getFormatedString(getClearString(vo.getCfop()), 4));
                sb.append(tipo);
                sb.append(getFormatedNumero(vo.getValorBaseCalcIcmsSt(), 2, 11));
                sb.append(getFormatedNumero(vo.getValorIcmsSt(), 2, 11));
                // The query sets this value to zero. It is replaced here by the freight, expenses
                // and insurance of the note's items that carry this row's CFOP. The write below
                // uses the new value, so the two steps must stay in this order.
                vo.setDespesasAcessorias(getValorOutros(vo.getIdentificador(), vo.getCfop(), tipo));
                sb.append(getFormatedNumero(vo.getDespesasAcessorias(), 2, 11));
                sb.append(getSituacaoDocumento(vo.getSituacaoDoc()));
                // A constant "1" and 29 blank positions fill the end of the line after the
                // situation character.
                sb.append("1");
                sb.append(getFormatedString("", 29));
                sb.append(getFinalLine());
                count += 1L;
            }
        }
        putCount(counter, "53", count);
        return sb;
    }

    /**
     * Writes one item line per row with a valid model: CNPJ, model, series, number, CFOP, ICMS
     * incidence, item number, product, quantity, then the amounts. Each written line counts one
     * under "54" and adds its product to produtos.
     */
    private StringBuffer getRegistro54(TreeMap counter, List registros54) {
        StringBuffer sb = new StringBuffer();
        long count = 0L;
        for (Object o : registros54) {
            Registro54 vo = (Registro54) o;
            if (validarModeloDocFiscal(vo.getCodigoModeloDocFiscal())) {
                sb.append("54");
                if (vo.getCnpj() != null && !vo.getCnpj().isEmpty()) {
                    sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
                } else {
                    sb.append(getFormatedNumero(Integer.valueOf(0), 0, 14));
                }
                sb.append(getFormatedNumero(Integer.valueOf(Integer.parseInt(vo.getCodigoModeloDocFiscal())), 0, 2));
                sb.append(getFormatedString(vo.getSerie(), 3));
                sb.append(getFormatedNumero(vo.getNrNota(), 0, 6));
                sb.append(getFormatedString(getClearString(vo.getCfop()), 4));
                // If the trimmed incidence code has four or more characters, the three characters
                // from position 1 to 3 of the untrimmed value are kept; "0102" becomes "102". A
                // shorter code is appended as it is, without padding.
                String incIcms = vo.getIncidenciaIcms();
                if (incIcms.trim().length() >= 4) {
                    incIcms = incIcms.substring(1, 4);
                }
                sb.append(incIcms);
                sb.append(getFormatedNumero(vo.getNumeroItem(), 0, 3));
                // The product reference's toString is cleaned and written in 14 positions. It is
                // not parsed, so it may hold any characters.
                sb.append(getFormatedString(getClearString(vo.getProduto().toString()), 14));
                // Quantity uses three decimals and eight integer positions; amounts use two
                // decimals and ten positions.
                sb.append(getFormatedNumero(vo.getQuantidade(), 3, 8));
                sb.append(getFormatedNumero(vo.getValorProduto(), 2, 10));
                sb.append(getFormatedNumero(vo.getValorDesconto(), 2, 10));
                sb.append(getFormatedNumero(vo.getValorIcmsTributado(), 2, 10));
                sb.append(getFormatedNumero(vo.getValorBaseCalcIcmsSt(), 2, 10));
                sb.append(getFormatedNumero(vo.getValorIpi(), 2, 10));
                sb.append(getFormatedNumero(vo.getAliquotaIcms(), 2, 2));
                sb.append(getFinalLine());
                // Records the product for types 75 and 88; a product already in the set is not
                // added again.
                addProduto(vo.getProduto());
                count += 1L;
            }
        }
        putCount(counter, "54", count);
        return sb;
    }

    /**
     * Formats one extra item line for the given amount. Product, incidence, quantity and the other
     * amounts are blanks or zero, and only the item number set by the caller and valor vary. It
     * counts one under "54" per line, on top of the lines counted by getRegistro54.
     */
    private StringBuffer getRegistro54Opcional(TreeMap counter, Registro54Opcional vo, Double valor) {
        StringBuffer sb = new StringBuffer();
        if (validarModeloDocFiscal(vo.getCodigoModeloDocFiscal())) {
            sb.append("54");
            if (vo.getCnpj() != null && !vo.getCnpj().isEmpty()) {
                sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
            } else {
                sb.append(getFormatedNumero(Integer.valueOf(0), 0, 14));
            }
            sb.append(getFormatedNumero(Integer.valueOf(Integer.parseInt(vo.getCodigoModeloDocFiscal())), 0, 2));
            sb.append(getFormatedString(vo.getSerie(), 3));
            sb.append(getFormatedNumero(vo.getNrNota(), 0, 6));
            sb.append(getFormatedString(getClearString(vo.getCfop()), 4));
            // Three blanks stand in the incidence field and fourteen in the product field, so
            // these lines never add a product to produtos.
            sb.append(getFormatedString("", 3));
            sb.append(getFormatedNumero(vo.getNumeroItem(), 0, 3));
            sb.append(getFormatedString("", 14));
            sb.append(getFormatedNumero(Integer.valueOf(0), 3, 8));
            // Only this amount varies per line. The same note row produces up to four lines that
            // differ only here and in the item number.
            sb.append(getFormatedNumero(valor, 2, 10));
            sb.append(getFormatedNumero(Integer.valueOf(0), 2, 10));
            sb.append(getFormatedNumero(Integer.valueOf(0), 2, 10));
            sb.append(getFormatedNumero(Integer.valueOf(0), 2, 10));
            sb.append(getFormatedNumero(Integer.valueOf(0), 2, 10));
            sb.append(getFormatedNumero(Integer.valueOf(0), 2, 2));
            sb.append(getFinalLine());
            putCount(counter, "54", 1L);
        }
        return sb;
    }

    /**
     * Writes one line per summary row with no model check, because listarReg61 already limits the
     * models and situations. Every row is counted under "61".
     */
    private StringBuffer getRegistro61(TreeMap counter, List registros61) {
        StringBuffer sb = new StringBuffer();
        long count = 0L;
        for (Object o : registros61) {
            Registro61 vo = (Registro61) o;
            sb.append("61");
            // Twenty-eight blank positions fill the place of the party identifiers, since these
            // rows group many documents together.
            sb.append(getFormatedString("", 28));
            sb.append(DateUtil.dateToStr(vo.getDataEmissao(), "yyyyMMdd"));
            sb.append(getFormatedNumero(Integer.valueOf(Integer.parseInt(vo.getModeloDocFiscal())), 0, 2));
            sb.append(getFormatedString(vo.getSerie(), 3));
            sb.append(getFormatedString("", 2));
            // The lowest and highest note numbers of the group form the range, each in six
            // positions.
            sb.append(getFormatedNumero(vo.getNumInicial(), 0, 6));
            sb.append(getFormatedNumero(vo.getNumFinal(), 0, 6));
            sb.append(getFormatedNumero(vo.getValorTotal(), 2, 11));
            sb.append(getFormatedNumero(vo.getValorBCIcms(), 2, 11));
            // The ICMS amount uses ten integer positions while its neighbours use eleven.
            sb.append(getFormatedNumero(vo.getValorIcms(), 2, 10));
            sb.append(getFormatedNumero(vo.getValorIcmsIsento(), 2, 11));
            sb.append(getFormatedNumero(vo.getValorIcmsOutras(), 2, 11));
            sb.append(getFormatedNumero(vo.getAliquotaIcms(), 2, 2));
            sb.append(getFormatedString("", 1));
            sb.append(getFinalLine());
            count += 1L;
        }
        putCount(counter, "61", count);
        return sb;
    }

    /**
     * Writes third-party transport lines. The CNPJ must parse as a Long and the state registration
     * is cleaned without an ISENTO default. The ICMS columns use twelve positions while the total
     * uses eleven.
     */
    private StringBuffer getRegistro70Terceiros(TreeMap counter, List registros70) throws ExceptionService {
        StringBuffer sb = new StringBuffer();
        long count = 0L;
        for (Object o : registros70) {
            Registro70 vo = (Registro70) o;
            sb.append("70");
            sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
            sb.append(getFormatedString(getClearString(vo.getInscEst()), 14));
            sb.append(DateUtil.dateToStr(vo.getDataMovimento(), "yyyyMMdd"));
            sb.append(getFormatedString(vo.getUf(), 2));
            sb.append(getFormatedNumero(Integer.valueOf(Integer.parseInt(vo.getCodigoModeloDocFiscal())), 0, 2));
            sb.append(getFormatedString(vo.getSerie(), 3));
            sb.append(getFormatedNumero(vo.getNrNota(), 0, 6));
            sb.append(getFormatedString(getClearString(vo.getCfop()), 4));
            sb.append(getFormatedNumero(vo.getValorTotal(), 2, 11));
            sb.append(getFormatedNumero(vo.getValorIcmsTributado(), 2, 12));
            sb.append(getFormatedNumero(vo.getValorIcms(), 2, 12));
            sb.append(getFormatedNumero(vo.getValorIcmsIsento(), 2, 12));
            sb.append(getFormatedNumero(vo.getValorIcmsOutros(), 2, 12));
            // The stored fretePorConta is recoded: 1 becomes "2", 0 becomes "1", and null or any
            // other value becomes "0".
            if (vo.getTipoFrete() == null) {
                sb.append("0");
            } else {
                if (vo.getTipoFrete().shortValue() == 1) {
                    sb.append("2");
                } else if (vo.getTipoFrete().shortValue() == 0) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
            }
            // The situation code is translated last. An unmapped code throws ExceptionService.
            sb.append(getSituacaoDocumento(vo.getSituacaoDoc()));
            sb.append(getFinalLine());
            count += 1L;
        }
        putCount(counter, "70", count);
        return sb;
    }

    /**
     * Writes one line per collected product, with the reporting period as both dates. The counter
     * adds the number of distinct products, not the number of lines that referred to them.
     */
    private StringBuffer getRegistro75(TreeMap counter, Date dataInicial, Date dataFinal) {
        StringBuffer sb = new StringBuffer();
        long count = 0L;
        // produtos is a HashSet, so line order follows its iteration order and is not guaranteed
        // to match the order in which products were added.
        for (Object o : produtos) {
            Produto pr = (Produto) o;
            sb.append("75");
            sb.append(DateUtil.dateToStr(dataInicial, "yyyyMMdd"));
            sb.append(DateUtil.dateToStr(dataFinal, "yyyyMMdd"));
            sb.append(getFormatedString(getClearString(pr.getIdentificador().toString()), 14));
            // Products without an NCM get eight blank positions instead of a code.
            if (pr.getNcm() != null) {
                sb.append(getFormatedString(getClearString(pr.getNcm().getCodigo()), 8));
            } else {
                sb.append(getFormatedString("", 8));
            }
            sb.append(getFormatedString(pr.getNome(), 53));
            sb.append(getFormatedString(pr.getUnidadeMedida().getSigla(), 6));
            sb.append(getFormatedNumero(pr.getAliquotaIpi(), 2, 3));
            sb.append(getFormatedNumero(pr.getAliquotaIcms(), 2, 2));
            sb.append(getFormatedNumero(pr.getReducaoBaseCalcIcms(), 2, 3));
            // A null ST table value is written as zero with two decimals in eleven positions.
            if (pr.getValorTabICMSST() != null) {
                sb.append(getFormatedNumero(pr.getValorTabICMSST(), 2, 11));
            } else {
                sb.append(getFormatedNumero(Integer.valueOf(0), 2, 11));
            }
            sb.append(getFinalLine());
            count += 1L;
        }
        putCount(counter, "75", count);
        return sb;
    }

    /**
     * Writes a line only for products with a non-empty barcode list, and uses just the first
     * barcode. The fixed markers "EAN" and "EAN13" are written no matter what that barcode is.
     */
    private StringBuffer getRegistro88EAN(TreeMap counter) {
        StringBuffer sb = new StringBuffer();
        long count = 0L;
        for (Object o : produtos) {
            Produto pr = (Produto) o;
            // Products without barcodes are skipped and not counted, so "88" can be lower than
            // "75".
            if (pr.getCodigoBarras() != null && pr.getCodigoBarras().size() > 0) {
                sb.append("88");
                sb.append("EAN");
                sb.append("EAN13");
                sb.append(getFormatedString(getClearString(pr.getIdentificador().toString()), 14));
                sb.append(getFormatedString(pr.getNome(), 53));
                sb.append(getFormatedString(pr.getUnidadeMedida().getSigla(), 6));
                // The barcode is cut or padded to 14 positions and is not cleaned.
                sb.append(getFormatedString(pr.getCodigoBarras().get(0).getCodigoBarras(), 14));
                sb.append(getFormatedString("", 32));
                sb.append(getFinalLine());
                count += 1L;
            }
        }

        putCount(counter, "88", count);
        return sb;
    }

    /**
     * Copies only positive counts into a new sorted map and adds "99" with their sum. For counts
     * {10:1, 11:1, 50:3, 61:0} the result is {10:1, 11:1, 50:3, 99:5}, with type 61 dropped.
     */
    private TreeMap filterHashMaior0(TreeMap counter) {
        TreeMap h = new TreeMap();
        Set keys = counter.keySet();
        Long soma = 0L;
        for (Object o : keys) {
            Long value = (Long) counter.get(o);
            if (value != null && value > 0L) {
                h.put(o, value);
                soma = soma + value;
            }
        }
        // This total does not yet include the type 90 lines themselves; getRegistro90 adds their
        // number afterwards.
        h.put("99", soma);
        return h;
    }

    // Agrupa os totalizadores em blocos de no maximo 9 por registro 90
    private List getObjetos(TreeMap m) {
        // Walks the keys in their sorted order. i always points to the last block in the list, so
        // keys fill block 0 until it holds nine entries, then block 1, and so on.
        LinkedList t = new LinkedList();
        Set keys = m.keySet();
        int i = 0;
        for (Object o : keys) {
            TreeMap tm = null;
            // The first key creates the first block; after that this check is never true again.
            if (t.isEmpty()) {
                tm = new TreeMap();
                t.add(tm);
            }
            tm = (TreeMap) t.get(i);
            // A full block opens a new one before the put. Eleven keys give blocks of nine and
            // two.
            if (tm.size() == 9) {
                i++;
                tm = new TreeMap();
                t.add(tm);
            }
            tm.put(o, m.get(o));
        }
        return t;
    }

    /**
     * Writes one type 90 line per block of at most nine totals. Each line holds "90", the
     * company's CNPJ and state registration, pairs of type and count, blank padding, and the
     * number of type 90 lines in one trailing character.
     */
    private StringBuffer getRegistro90(TreeMap counter, Empresa empresa) {
        TreeMap filter = filterHashMaior0(counter);
        List t = getObjetos(filter);
        // The type 90 lines are added to the grand total here. With {10:1, 11:1, 50:3, 99:5} there
        // is one block, so "99" becomes 6.
        filter.put("99", (Long) filter.get("99") + t.size());
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < t.size(); i++) {
            // Ninety-five positions are reserved for the pairs. Each pair takes ten (a
            // two-character type plus an eight-position count), so nine pairs use ninety and five
            // blanks remain.
            int brancos = 95;
            b.append("90");
            b.append(getFormatedNumero(Long.valueOf(getClearString(empresa.getPessoa().getComplemento().getCnpj())), 0, 14));
            b.append(getFormatedString(getClearString(empresa.getPessoa().getComplemento().getInscEst()), 14));
            Set keys = ((TreeMap) t.get(i)).keySet();
            List a = new ArrayList(keys);
            for (Object o1 : a) {
                // This break never triggers when blocks hold at most nine keys. It only caps the
                // line if larger blocks were ever passed in.
                if (brancos - 10 < 0) {
                    break;
                }
                brancos -= 10;
                // The count is read from filter rather than from the block, so "99" gets the value
                // already raised by the number of type 90 lines.
                Long value = (Long) filter.get(o1);
                b.append(o1.toString());
                b.append(getFormatedNumero(value, 0, 8));
                // Each key is removed once written. Removal does not affect the later blocks,
                // which hold different keys.
                filter.remove(o1);
            }

            b.append(getFormatedString("", brancos));
            // The line count is appended as plain decimal text. It fills one position only while
            // there are fewer than ten type 90 lines.
            b.append(t.size());
            b.append("\r\n");
        }

        return b;
    }

    /**
     * Formats the number with the given decimal and integer widths through ContatoFormatUtil, then
     * passes the text through ToolString.refina. Callers rely on this result having the width the
     * field needs.
     */
    public String getFormatedNumero(Number numero, int numCasasDecimais, int numCasasInteiras) {
        return ToolString.refina(ContatoFormatUtil.formataNumero(numero, numCasasDecimais, numCasasInteiras));
    }

    public String getFormatedDate(Date data) {
        return DateUtil.dateToStr(data, "yyyyMMdd");
    }

    /**
     * Every record except type 90 ends with this CRLF.
     */
    private String getFinalLine() {
        return "\r\n";
    }

    /**
     * Returns a value of exactly numeroCasas characters. null counts as empty, longer text is cut
     * from the left end ("ABCDEF" with width 3 gives "ABC"), and shorter text is padded by
     * ToolString.completaEspacos.
     */
    public String getFormatedString(String st, int numeroCasas) {
        if (st == null) {
            st = "";
        }
        if (st.length() > numeroCasas) {
            return st.substring(0, numeroCasas);
        }
        return ToolString.completaEspacos(st, numeroCasas);
    }

    private String getClearString(String st) {
        return ToolString.refina(st);
    }

    /**
     * Maps a situation code to one output character: 00, 06 and 08 give "N", 02 gives "S", 01 and
     * 07 give "E", 03 gives "X", 04 gives "2", and 05 gives "4". Any other value throws
     * ExceptionService, and a null code throws NullPointerException.
     */
    private String getSituacaoDocumento(String codigo) throws ExceptionService {
        if (!codigo.equals("00") && !codigo.equals("06") && !codigo.equals("08")) {
            if (codigo.equals("02")) {
                return "S";
            }
            if (!codigo.equals("01") && !codigo.equals("07")) {
                if (codigo.equals("03")) {
                    return "X";
                }
                if (codigo.equals("04")) {
                    return "2";
                }
                if (codigo.equals("05")) {
                    return "4";
                } else {
                    throw new ExceptionService("Código de documento inválido para o sintegra. Código " + codigo);
                }
            } else {
                return "E";
            }
        } else {
            return "N";
        }
    }

    /**
     * Asks SaldoEstoqueUtilities for per-product balances of the company on the given date,
     * limited to quantities above zero and own stock centres of any availability. Both quantity
     * and value are loaded, since type 74 writes both.
     */
    private List getSaldosProprios(Date dataFinal, Empresa empresa) throws ExceptionDatabase, ExceptionService {
        return SaldoEstoqueUtilities.findSaldoProdutoLista(null, null, dataFinal, empresa, empresa, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);
    }

    /**
     * Adds to any count already stored instead of replacing it, so several writers can share one
     * key. For example, type 54 item lines and extra lines both add to "54". A key never written
     * stays absent until its first call.
     */
    private void putCount(TreeMap counter, String string, long count) {
        Long qtd = (Long) counter.get(string);
        if (qtd == null) {
            qtd = 0L;
        }
        qtd = qtd + count;
        counter.put(string, qtd);
    }

    /**
     * Loads the note by identificador and sums freight, accessory expenses and insurance over the
     * items whose CFOP code equals the given one. Two items with that CFOP and 10 + 2 + 0 each
     * give 24.0. tipo values other than "P" and "T" return 0.0.
     */
    private Double getValorOutros(Long idNota, String cfop, String tipo) {
        Double valor = 0.0D;
        if (tipo.equals("P")) {
            NotaFiscalPropria vo = (NotaFiscalPropria) findNota(idNota, tipo);
            for (Object o : vo.getItensNotaPropria()) {
                ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
                // The CFOP is compared as stored in the row, before any cleaning, so it must match
                // the item's CFOP code exactly.
                if (i.getItemNotaLivroFiscal().getCfop().getCodigo().equals(cfop)) {
                    valor = valor + (i.getValorFrete() + i.getValorDespAcessoria() + i.getVrSeguro());
                }
            }

        } else if (tipo.equals("T")) {
            NotaFiscalTerceiros vo = (NotaFiscalTerceiros) findNota(idNota, tipo);
            for (Object o : vo.getItemNotaTerceiros()) {
                ItemNotaTerceiros i = (ItemNotaTerceiros) o;
                if (i.getItemNotaLivroFiscal().getCfop().getCodigo().equals(cfop)) {
                    valor = valor + (i.getValorFrete() + i.getValorDespAcessoria() + i.getVrSeguro());
                }
            }

        }
        return valor;
    }

    /**
     * Loads one own note ("P") or third-party note ("T") by identificador with the current
     * session. getValorOutros casts the result to the class that matches tipo.
     */
    public Object findNota(Long identificador, String tipo) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q = null;
        if (tipo.equals("P")) {
            q = "from NotaFiscalPropria n where n.identificador = :idNota";
        } else if (tipo.equals("T")) {
            q = "from NotaFiscalTerceiros n where n.identificador = :idNota";
        }
        // uniqueResult returns null if no note matches. getValorOutros would then fail when it
        // reads the items.
        Query query = s.createQuery(q).setLong("idNota", identificador.longValue());
        return query.uniqueResult();
    }

    /**
     * Adds the product only if no element already has the same identificador. The check is a
     * linear scan by id, so duplicates are found no matter how Produto defines equality. Cost
     * grows with the set size on every call.
     */
    private void addProduto(Produto produto) {
        boolean achou = false;
        for (Object o : produtos) {
            Produto p = (Produto) o;
            if (p.getIdentificador().longValue() == produto.getIdentificador().longValue()) {
                achou = true;
                break;
            }
        }

        if (!achou) {
            produtos.add(produto);
        }
    }

    /**
     * Same identificador check as above, but the product is loaded from the database only when it
     * is not yet in the set, which avoids a lookup for repeated ids.
     */
    private void addProduto(Long idProduto) {
        boolean achou = false;
        for (Object o : produtos) {
            Produto p = (Produto) o;
            if (p.getIdentificador().longValue() == idProduto.longValue()) {
                achou = true;
                break;
            }
        }

        if (!achou) {
            Produto produto = findProduto(idProduto.longValue());
            produtos.add(produto);
        }
    }

    /**
     * Returns the product with this identificador, or null if none exists.
     */
    private Produto findProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "from Produto p where p.identificador = :idProduto";
        Query q = s.createQuery(query);
        q.setLong("idProduto", idProduto.longValue());
        return (Produto) q.uniqueResult();
    }

    /**
     * Accepts model codes 1, 01, 4, 04, 6, 06, 21, 22 and 55 and rejects every other value. A null
     * code throws NullPointerException.
     */
    private boolean validarModeloDocFiscal(String mod) {
        if (!mod.equalsIgnoreCase("1") && !mod.equalsIgnoreCase("01") && !mod.equalsIgnoreCase("4") && !mod.equalsIgnoreCase("04") && !mod.equalsIgnoreCase("6") && !mod.equalsIgnoreCase("06") && !mod.equals("21") && !mod.equals("22") && !mod.equals("55")) {
            return false;
        }
        return true;
    }

    /**
     * Reads own notes issued in the period for models 01, 04, 06, 21, 22 and 55, summing the
     * fiscal book amounts into one row per note, CFOP, rate and situation. Rows are ordered by
     * CFOP and then issue date, which is the order of the type 50 lines.
     */
    private List listarReg50Proprio(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q1 = "select new selverio.service.impl.sintegra.Registro50(  "
                + "        n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, "
                + "        n.unidadeFatCliente.inscricaoEstadual, "
                + "        n.dataEmissaoNota, "
                + "        n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla, "
                + "        n.modeloDocFiscal.codigo, "
                + "        n.serie, "
                + "        n.numeroNota,l.cfop.codigo,"
                + "       sum(l.valorTotal),"
                + "       sum(l.valorIcmsTributado),"
                + "       sum(l.valorIcms),"
                + "       sum(l.valorIcmsIsento),"
                + "       sum(l.valorIcmsOutros),"
                + "       l.aliquotaIcms,"
                + "       n.situacaoDocumento.codigo)"
                + " from  NotaFiscalPropria n "
                + " inner join n.livrosFiscais l where "
                + "  n.empresa = :empresa "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and (n.modeloDocFiscal.codigo = :cod1 "
                + " or n.modeloDocFiscal.codigo = :cod2 "
                + " or n.modeloDocFiscal.codigo = :cod3 "
                + " or n.modeloDocFiscal.codigo = :cod4 "
                + " or n.modeloDocFiscal.codigo = :cod5 "
                + " or n.modeloDocFiscal.codigo = :cod6) ";
        // Builds an OR group with one named parameter per selected state (uf0, uf1, ...). The
        // binding loop below must produce exactly the same names, or the query fails for a missing
        // or unknown parameter.
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                if (cont == 0) {
                    q1 = q1 + " and (n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
                } else {
                    q1 = q1 + " or n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
                }
                cont++;
            }
            q1 = q1 + ")";
        }
        // Every non-aggregated selected column is grouped, so a note with two ICMS rates gives two
        // rows.
        q1 = q1 + " group by  n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, "
                + "        n.unidadeFatCliente.inscricaoEstadual, "
                + "        n.dataEmissaoNota, "
                + "        n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla, "
                + "        n.modeloDocFiscal.codigo, "
                + "        n.serie, "
                + "        n.numeroNota,l.cfop.codigo,l.aliquotaIcms,n.situacaoDocumento.codigo "
                + "order by  l.cfop.codigo, n.dataEmissaoNota";

        Query q = s.createQuery(q1);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        // These six model codes are the ones the query accepts. validarModeloDocFiscal accepts
        // these and their one-digit forms.
        q.setString("cod1", "01");
        q.setString("cod2", "04");
        q.setString("cod3", "06");
        q.setString("cod4", "21");
        q.setString("cod5", "22");
        q.setString("cod6", "55");
        // Binds each state entity in list order under the same names built above.
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                q.setEntity("uf" + cont, u);
                cont++;
            }

        }
        return q.list();
    }

    /**
     * Same as the own-note query, but for third-party notes filtered and dated by entry date. The
     * CNPJ and state registration come from the supplier's person.
     */
    private List listarReg50Terceiros(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q1 = "select new selverio.service.impl.sintegra.Registro50(  "
                + "        n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, "
                + "        n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst, "
                + "        n.dataEntrada, "
                + "        n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla, "
                + "        n.modeloDocFiscal.codigo, "
                + "        n.serie, "
                + "        n.numeroNota,l.cfop.codigo,"
                + "       sum(l.valorTotal),"
                + "       sum(l.valorIcmsTributado),"
                + "       sum(l.valorIcms),"
                + "       sum(l.valorIcmsIsento),"
                + "       sum(l.valorIcmsOutros),"
                + "       l.aliquotaIcms,"
                + "       n.situacaoDocumento.codigo)"
                + " from  NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais l where "
                + "  n.empresa = :empresa "
                + " and n.dataEntrada between :dataIn and :dataFim"
                + " and (n.modeloDocFiscal.codigo = :cod1 "
                + " or n.modeloDocFiscal.codigo = :cod2 "
                + " or n.modeloDocFiscal.codigo = :cod3 "
                + " or n.modeloDocFiscal.codigo = :cod4 "
                + " or n.modeloDocFiscal.codigo = :cod5 "
                + " or n.modeloDocFiscal.codigo = :cod6) ";
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                if (cont == 0) {
                    q1 = q1 + " and (n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
                } else {
                    q1 = q1 + " or n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
                }
                cont++;
            }
            q1 = q1 + ")";
        }
        q1 = q1 + " group by  n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst, "
                + "        n.dataEntrada, "
                + "        n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla, "
                + "        n.serie, "
                + "        n.numeroNota, "
                + "        n.modeloDocFiscal.codigo,  "
                + "        l.cfop.codigo, "
                + "        l.aliquotaIcms,"
                + "        n.situacaoDocumento.codigo "
                + "order by l.cfop.codigo, n.dataEntrada";
        Query q = s.createQuery(q1);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("cod1", "01");
        q.setString("cod2", "04");
        q.setString("cod3", "06");
        q.setString("cod4", "21");
        q.setString("cod5", "22");
        q.setString("cod6", "55");
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                q.setEntity("uf" + cont, u);
                cont++;
            }

        }
        return q.list();
    }

    /**
     * Reads own notes in the period grouped by note, CFOP and situation, with IPI as the sum of
     * its industry, commerce and observation parts. There is no model filter here; getRegistro51
     * applies it together with the IPI check.
     */
    private List listarReg51Proprio(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q1 = "select new selverio.service.impl.sintegra.Registro51(  "
                + "        n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, "
                + "        n.unidadeFatCliente.inscricaoEstadual, "
                + "        n.dataEmissaoNota, "
                + "        n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla,"
                + "        n.serie,"
                + "        n.numeroNota,l.cfop.codigo,"
                + "       sum(l.valorTotal),"
                + "       sum(l.valorIpiIndustria+l.valorIpiComercio+l.valorIpiObservacao),"
                + "       sum(l.valorIpiIsento),"
                + "       sum(l.valorIpiOutros),"
                + "       n.situacaoDocumento.codigo, "
                + "       n.modeloDocFiscal.codigo) "
                + " from  NotaFiscalPropria n "
                + " inner join n.livrosFiscais l where n.empresa = :empresa and n.dataEmissaoNota between :dataIn and :dataFim";
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                if (cont == 0) {
                    q1 = q1 + " and (n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
                } else {
                    q1 = q1 + " or n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
                }
                cont++;
            }
            q1 = q1 + ")";
        }
        // The rate is not selected or grouped here, so each note and CFOP gives one row across all
        // rates.
        q1 = q1 + " group by n.unidadeFatCliente.cliente.pessoa.complemento.cnpj,"
                + "n.unidadeFatCliente.inscricaoEstadual,"
                + "n.dataEmissaoNota,"
                + "n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla,"
                + "n.numeroNota, l.cfop.codigo,"
                + "n.serie, "
                + "n.situacaoDocumento.codigo,"
                + "n.modeloDocFiscal.codigo "
                + "order by  l.cfop.codigo, n.dataEmissaoNota";
        Query q = s.createQuery(q1);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                q.setEntity("uf" + cont, u);
                cont++;
            }

        }
        return q.list();
    }

    /**
     * Third-party version of the type 51 query, dated by entry date and with the supplier's state
     * used for the filter.
     */
    private List listarReg51Terceiros(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q1 = "select new selverio.service.impl.sintegra.Registro51(  "
                + "        n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, "
                + "        n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst, "
                + "        n.dataEntrada, "
                + "        n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,"
                + "        n.serie,"
                + "        n.numeroNota,l.cfop.codigo,"
                + "       sum(l.valorTotal),"
                + "       sum(l.valorIpiIndustria+l.valorIpiComercio+l.valorIpiObservacao),"
                + "       sum(l.valorIpiIsento),"
                + "       sum(l.valorIpiOutros),"
                + "       n.situacaoDocumento.codigo, "
                + "       n.modeloDocFiscal.codigo) "
                + " from  NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais l where n.empresa = :empresa and n.dataEntrada between :dataIn and :dataFim ";
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                if (cont == 0) {
                    q1 = q1 + " and (n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
                } else {
                    q1 = q1 + " or n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
                }
                cont++;
            }
            q1 = q1 + ")";
        }
        q1 = q1 + " group by n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj,"
                + "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst,"
                + "n.dataEntrada,"
                + "n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,"
                + "n.numeroNota, l.cfop.codigo,"
                + "n.serie, "
                + "n.situacaoDocumento.codigo,"
                + "n.modeloDocFiscal.codigo "
                + "order by  l.cfop.codigo, n.dataEntrada";
        Query q = s.createQuery(q1);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                q.setEntity("uf" + cont, u);
                cont++;
            }

        }
        return q.list();
    }

    /**
     * Reads ST base and ST ICMS per own note and CFOP. The accessory expenses column is a constant
     * zero, and the note identificador is selected so that getRegistro53 can load the note and
     * compute the real value.
     */
    private List listarReg53Proprio(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q1 = "select new selverio.service.impl.sintegra.Registro53(  "
                + "        n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, "
                + "        n.unidadeFatCliente.inscricaoEstadual, "
                + "        n.dataEmissaoNota, "
                + "        n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla, "
                + "        n.modeloDocFiscal.codigo, "
                + "        n.serie, "
                + "        n.numeroNota,l.cfop.codigo,sum(l.valorBCIcmsSt), "
                + "        sum(l.valorIcmsSt),sum(0d+0d+0d),n.situacaoDocumento.codigo,n.identificador) "
                + " from  NotaFiscalPropria n "
                + " inner join n.livrosFiscais l where n.empresa = :empresa and n.dataEmissaoNota between :dataIn and :dataFim";
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                if (cont == 0) {
                    q1 = q1 + " and (n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
                } else {
                    q1 = q1 + " or n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
                }
                cont++;
            }
            q1 = q1 + ")";
        }
        // The identificador is in the group, so two notes with the same number and series still
        // give separate rows.
        q1 = q1 + " group by n.unidadeFatCliente.cliente.pessoa.complemento.cnpj,n.unidadeFatCliente.inscricaoEstadual, n.dataEmissaoNota, n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla, n.numeroNota, l.cfop.codigo, n.modeloDocFiscal.codigo, n.serie, n.situacaoDocumento.codigo, n.identificador "
                + "order by  l.cfop.codigo, n.dataEmissaoNota";
        Query q = s.createQuery(q1);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                q.setEntity("uf" + cont, u);
                cont++;
            }

        }
        return q.list();
    }

    /**
     * Third-party version of the type 53 query, dated by entry date and returning the
     * identificador that getValorOutros uses with tipo "T".
     */
    private List listarReg53Terceiros(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q1 = "select new selverio.service.impl.sintegra.Registro53(  "
                + "        n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, "
                + "        n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst, "
                + "        n.dataEntrada, "
                + "        n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla, "
                + "        n.modeloDocFiscal.codigo, "
                + "        n.serie, "
                + "        n.numeroNota,l.cfop.codigo,sum(l.valorBCIcmsSt), "
                + "        sum(l.valorIcmsSt),sum(0d+0d+0d),n.situacaoDocumento.codigo,n.identificador) "
                + " from  NotaFiscalTerceiros n "
                + " inner join n.livrosFiscais l where n.empresa = :empresa and n.dataEntrada between :dataIn and :dataFim";
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                if (cont == 0) {
                    q1 = q1 + " and (n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
                } else {
                    q1 = q1 + " or n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
                }
                cont++;
            }
            q1 = q1 + ")";
        }
        q1 = q1 + " group by n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj,n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst, n.dataEntrada, n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla, n.numeroNota, l.cfop.codigo, n.modeloDocFiscal.codigo, n.serie, n.situacaoDocumento.codigo, n.identificador "
                + "order by  l.cfop.codigo, n.dataEntrada";
        Query q = s.createQuery(q1);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                q.setEntity("uf" + cont, u);
                cont++;
            }

        }
        return q.list();
    }

    /**
     * Reads one row per item of each own note in the period, joining every item to its fiscal book
     * row. There is no grouping and no model filter; getRegistro54 filters by model. The incidence
     * code is passed twice, and the product is passed as its identificador.
     */
    private List listarReg54Proprios(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q2 = "select new  selverio.service.impl.sintegra.Registro54("
                + "n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, "
                + "n.modeloDocFiscal.codigo, "
                + "n.serie, "
                + "n.numeroNota, "
                + "il.cfop.codigo, "
                + "i.incidenciaIcms.codigo, "
                + "i.incidenciaIcms.codigo, "
                + "i.numeroItem, "
                + "i.produto.identificador, "
                + "i.quantidadeTotal, "
                + "i.vrProduto + i.vrServico, "
                + "i.valorDesconto, "
                + "il.vrIcmsTributado, "
                + "il.vrBcCalculoIcmsSt, "
                + "il.vrIpiIndustria+il.vrIpiComercio+il.vrIpiObservacao, "
                + "il.aliquotaIcms, "
                + "i.valorFrete, "
                + "i.valorDespAcessoria, "
                + "i.vrSeguro, "
                + "il.vrPis, "
                + "il.vrCofins) "
                + "from  NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i inner join i.itemNotaLivroFiscal  il where n.empresa = :empresa  "
                + "and n.dataEmissaoNota between :dataIn and :dataFim";
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                if (cont == 0) {
                    q2 = q2 + " and (n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
                } else {
                    q2 = q2 + " or n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
                }
                cont++;
            }
            q2 = q2 + ")";
        }

        // Ordering by note number and then item number keeps the items of one note together and in
        // sequence in the output.
        q2 = q2 + " order by n.numeroNota, i.numeroItem";
        Query q = s.createQuery(q2);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                q.setEntity("uf" + cont, u);
                cont++;
            }

        }
        return q.list();
    }

    /**
     * Third-party version of the item query, dated by entry date.
     */
    private List listarReg54Terceiros(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q1 = "select new  selverio.service.impl.sintegra.Registro54("
                + "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, "
                + "n.modeloDocFiscal.codigo, "
                + "n.serie, "
                + "n.numeroNota, "
                + "il.cfop.codigo, "
                + "i.incidenciaIcms.codigo, "
                + "i.incidenciaIcms.codigo, "
                + "i.numeroItem, "
                + "i.produto.identificador, "
                + "i.quantidadeTotal, "
                + "i.vrProduto + i.vrServico, "
                + "i.valorDesconto, "
                + "il.vrIcmsTributado, "
                + "il.vrBcCalculoIcmsSt, "
                + "il.vrIpiIndustria+il.vrIpiComercio+il.vrIpiObservacao, "
                + "il.aliquotaIcms, "
                + "i.valorFrete, "
                + "i.valorDespAcessoria, "
                + "i.vrSeguro, "
                + "il.vrPis, "
                + "il.vrCofins) "
                + "from  NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros i inner join i.itemNotaLivroFiscal  il "
                + "where n.empresa = :empresa  "
                + "and n.dataEntrada between :dataIn and :dataFim";
        if (ufs != null && ufs.size() > 0) {

            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                if (cont == 0) {
                    q1 = q1 + " and (n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
                } else {
                    q1 = q1 + " or n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
                }
                cont++;
            }
            q1 = q1 + ")";
        }
        q1 = q1 + " order by n.numeroNota, i.numeroItem";
        Query q = s.createQuery(q1);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                // Binds each state by its identificador value instead of by entity, using the same
                // uf0, uf1, ... names built above.
                q.setLong("uf" + cont, u.getIdentificador().longValue());
                cont++;
            }

        }
        return q.list();
    }

    /**
     * Reads note-level freight, expenses, insurance and IPI totals of own notes that have at least
     * one of them above zero, grouped by note and CFOP. States are bound by identificador.
     * appendReg54Opcional turns each row into up to four lines.
     */
    private List listarReg54ProprioOpcional(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q1 = "select new  selverio.service.impl.sintegra.Registro54Opcional("
                + "n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, "
                + "n.modeloDocFiscal.codigo, "
                + "n.serie, "
                + "n.numeroNota, "
                + "l.cfop.codigo, "
                + "sum(n.valoresNfPropria.valorFrete), "
                + "sum(n.valoresNfPropria.valorDespAcess), "
                + "sum(n.valoresNfPropria.valorSeguro),  "
                + "sum(n.valoresNfPropria.valorIpiIndustria + n.valoresNfPropria.valorIpiComercio)) "
                + "from  NotaFiscalPropria n  inner join n.livrosFiscais l where "
                + "n.empresa = :empresa  and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and ( "
                + "n.valoresNfPropria.valorFrete > 0 or "
                + "n.valoresNfPropria.valorDespAcess >0 or  "
                + "n.valoresNfPropria.valorSeguro > 0 or  "
                + "n.valoresNfPropria.valorIpiIndustria + n.valoresNfPropria.valorIpiComercio > 0)";

        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                if (cont == 0) {
                    q1 = q1 + " and (n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
                } else {
                    q1 = q1 + " or n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
                }
                cont++;
            }
            q1 = q1 + ")";
        }
        q1 = q1 + " group by n.unidadeFatCliente.cliente.pessoa.complemento.cnpj,  "
                + "        n.modeloDocFiscal.codigo, "
                + "        n.serie, "
                + "        n.numeroNota, "
                + "        l.cfop.codigo";
        Query q = s.createQuery(q1);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                q.setLong("uf" + cont, u.getIdentificador().longValue());
                cont++;
            }

        }
        return q.list();
    }

    /**
     * Third-party version of the extra-line query. It reads the same totals from the note's
     * valoresNfTerceiros fields.
     */
    private List listarReg54TerceirosOpcional(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q1 = "select new  selverio.service.impl.sintegra.Registro54Opcional("
                + "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj, "
                + "n.modeloDocFiscal.codigo, "
                + "n.serie, "
                + "n.numeroNota, "
                + "l.cfop.codigo, "
                + "sum(n.valoresNfTerceiros.valorFrete), "
                + "sum(n.valoresNfTerceiros.valorDespAcess), "
                + "sum(n.valoresNfTerceiros.valorSeguro),  "
                + "sum(n.valoresNfTerceiros.valorIpiIndustria + n.valoresNfTerceiros.valorIPIComercio)) "
                + "from  NotaFiscalTerceiros n  inner join n.livrosFiscais l where "
                + "n.empresa = :empresa  and n.dataEntrada between :dataIn and :dataFim "
                + "and ( "
                + "n.valoresNfTerceiros.valorFrete > 0 or "
                + "n.valoresNfTerceiros.valorDespAcess >0 or  "
                + "n.valoresNfTerceiros.valorSeguro > 0 or  "
                + "n.valoresNfTerceiros.valorIpiIndustria + n.valoresNfTerceiros.valorIPIComercio > 0)";
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                if (cont == 0) {
                    q1 = q1 + " and (n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
                } else {
                    q1 = q1 + " or n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
                }
                cont++;
            }
            q1 = q1 + ")";
        }
        q1 = q1 + " group by n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj,  "
                + "        n.modeloDocFiscal.codigo, "
                + "        n.serie, "
                + "        n.numeroNota, "
                + "        l.cfop.codigo";
        Query q = s.createQuery(q1);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                q.setLong("uf" + cont, u.getIdentificador().longValue());
                cont++;
            }

        }
        return q.list();
    }

    /**
     * Reads own notes of models 02, 13, 14, 15 and 16 in the period, excluding situations 02, 03
     * and 04. It returns one summary row per issue date, model, series and ICMS rate, with the
     * lowest and highest note numbers and summed amounts.
     */
    private List listarReg61(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q1 = "select new selverio.service.impl.sintegra.Registro61( "
                + "        n.dataEmissaoNota, "
                + "        n.modeloDocFiscal.codigo, "
                + "        n.serie, "
                + "        min(n.numeroNota), "
                + "        max(n.numeroNota), "
                + "        sum(l.valorTotal), "
                + "        sum(l.valorIcmsTributado), "
                + "        sum(l.valorIcms), "
                + "        sum(l.valorIcmsIsento), "
                + "        sum(l.valorIcmsOutros), "
                + "        l.aliquotaIcms) "
                + " from  NotaFiscalPropria n  inner join n.livrosFiscais l where "
                + "  n.empresa = :empresa "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and (n.modeloDocFiscal.codigo  = :cod1 "
                + "or n.modeloDocFiscal.codigo  = :cod2 "
                + "or n.modeloDocFiscal.codigo  = :cod3 "
                + "or n.modeloDocFiscal.codigo  = :cod4 "
                + "or n.modeloDocFiscal.codigo  = :cod5)"
                + " and n.situacaoDocumento.codigo <> :sit1"
                + " and n.situacaoDocumento.codigo <> :sit2"
                + " and n.situacaoDocumento.codigo <> :sit3";

        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                if (cont == 0) {
                    q1 = q1 + " and (n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
                } else {
                    q1 = q1 + " or n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" + cont;
                }
                cont++;
            }
            q1 = q1 + ")";
        }
        // Notes are not individual rows here. Each group covers every note of that day, model,
        // series and rate, ordered by day.
        q1 = q1 + " group by  n.dataEmissaoNota,"
                + "        n.modeloDocFiscal.codigo,"
                + "        n.serie,"
                + "        l.aliquotaIcms "
                + "order by  n.dataEmissaoNota";
        Query q = s.createQuery(q1);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("cod1", "02");
        q.setString("cod2", "13");
        q.setString("cod3", "14");
        q.setString("cod4", "15");
        q.setString("cod5", "16");
        q.setString("sit1", "02");
        q.setString("sit2", "03");
        q.setString("sit3", "04");
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                q.setEntity("uf" + cont, u);
                cont++;
            }

        }
        return q.list();
    }

    /**
     * Reads the company's CT-e issued in the period as alias maps. Each map becomes a Registro70
     * filled field by field. The CFOP comes through a left join on the fiscal books, so a CT-e
     * with several CFOPs gives one row per distinct combination, and one without books has a null
     * CFOP.
     */
    private List listarReg70Proprio(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q1 = "select distinct "
                + " c.modeloDocFiscal.codigo as COD_MODELO_DOC_FISCAL, "
                + " c.situacaoDocumento.codigo as COD_SITUACAO_DOCUMENTO, "
                + " c.clienteTomador.cliente.pessoa.complemento.inscEst as INSC_EST, "
                + " c.clienteTomador.cliente.pessoa.complemento.cnpj as CNPJ, "
                + " c.clienteTomador.cliente.pessoa.endereco.cidade.uf.sigla as SIGLA_UF, "
                + " c.serie as SERIE, "
                + " c.numero as NUMERO_CTE, "
                + " c.dataEmissao as DATA_EMISSAO, "
                + " c.indicadorTipoFrete as TIPO_FRETE, "
                + " c.cteVlrImpostos.vrReceber as VALOR_TOTAL, "
                + " c.cteVlrImpostos.baseCalcIcms as BC_ICMS, "
                + " c.cteVlrImpostos.vrIcms as VR_ICMS, "
                + " c.cteVlrImpostos.vrIcmsIsento as VR_ICMS_ISENTO, "
                + " c.cteVlrImpostos.vrIcmsOutros as VR_ICMS_OUTROS, "
                + " lv.cfop.codigo as CFOP "
                + " from Cte c "
                + " left join c.tipoCte tc "
                + " left join c.livrosFiscais lv "
                + " where  cast(c.dataEmissao as date) between :dataIn and :dataFim and c.empresa=:empresa";

        // The CT-e filter uses the taker's state rather than a note party's state.
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                if (cont == 0) {
                    q1 = q1 + " and (c.clienteTomador.cliente.pessoa.endereco.cidade.uf = :uf" + cont;
                } else {
                    q1 = q1 + " or c.clienteTomador.cliente.pessoa.endereco.cidade.uf = :uf" + cont;
                }
                cont++;
            }
            q1 = q1 + ")";
        }

        Query q = s.createQuery(q1);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                q.setEntity("uf" + cont, u);
                cont++;
            }
        }
        // Makes list() return one map per row keyed by the aliases above. The loop below reads
        // each value by its alias and casts it, so alias names and casts must match.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Registro70 r = new Registro70();
            r.setCnpj((String) h.get("CNPJ"));
            r.setInscEst((String) h.get("INSC_EST"));
            r.setDataMovimento((Date) h.get("DATA_EMISSAO"));
            r.setUf((String) h.get("SIGLA_UF"));
            r.setCodigoModeloDocFiscal((String) h.get("COD_MODELO_DOC_FISCAL"));
            r.setSerie((String) h.get("SERIE"));
            // The CT-e number arrives as a Long and is narrowed to int for the note number field.
            r.setNrNota(((Long) h.get("NUMERO_CTE")).intValue());
            r.setCfop((String) h.get("CFOP"));
            r.setValorTotal((Double) h.get("VALOR_TOTAL"));
            r.setBcIcms((Double) h.get("BC_ICMS"));
            r.setValorIcms((Double) h.get("VR_ICMS"));
            r.setValorIcmsIsento((Double) h.get("VR_ICMS_ISENTO"));
            r.setValorIcmsOutros((Double) h.get("VR_ICMS_OUTROS"));
            // The freight type is set only when present. A null leaves whatever default Registro70
            // holds, and getRegistro70Proprio formats that value.
            if (((Short) h.get("TIPO_FRETE")) != null) {
                r.setTipoFrete(((Short) h.get("TIPO_FRETE")));
            }
            r.setSituacaoDoc((String) h.get("COD_SITUACAO_DOCUMENTO"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Reads third-party transport documents of models 07, 08, 09, 10, 11 and 57, summed per note,
     * CFOP and situation. The freight indicator comes through a left join, so notes without a
     * freight type still appear with a null value, which getRegistro70Terceiros writes as "0".
     */
    private List listarReg70Terceiros(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q1 = "select new selverio.service.impl.sintegra.Registro70(  "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj,"
                + "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst,"
                + "n.dataEntrada,"
                + "n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,"
                + "n.modeloDocFiscal.codigo,"
                + "n.serie,"
                + "n.numeroNota,"
                + "l.cfop.codigo,"
                + "sum(l.valorTotal),"
                + "sum(l.valorIcmsTributado),"
                + "sum(l.valorIcms),"
                + "sum(l.valorIcmsIsento),"
                + "sum(l.valorIcmsOutros),"
                + "n.situacaoDocumento.codigo,"
                + " t.fretePorConta) "
                + " from  NotaFiscalTerceiros n "
                + " left join n.tipoFrete t"
                + " inner join n.livrosFiscais l where n.empresa = :empresa and n.dataEntrada between :dataIn and :dataFim"
                + " and (n.modeloDocFiscal.codigo = :codModDocFiscal1 "
                + "      or n.modeloDocFiscal.codigo = :codModDocFiscal2 "
                + "      or n.modeloDocFiscal.codigo = :codModDocFiscal3 "
                + "      or n.modeloDocFiscal.codigo = :codModDocFiscal4 "
                + "      or n.modeloDocFiscal.codigo = :codModDocFiscal5 "
                + "      or n.modeloDocFiscal.codigo = :codModDocFiscal6 )";
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                if (cont == 0) {
                    q1 = q1 + " and (n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
                } else {
                    q1 = q1 + " or n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf = :uf" + cont;
                }
                cont++;
            }
            q1 = q1 + ")";
        }
        q1 = q1 + " group by "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj,"
                + "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.inscEst,"
                + "n.dataEntrada,"
                + "n.unidadeFatFornecedor.fornecedor.pessoa.endereco.cidade.uf.sigla,"
                + "n.numeroNota,n.modeloDocFiscal.codigo,l.cfop.codigo,n.serie,n.situacaoDocumento.codigo,t.fretePorConta";
        Query q = s.createQuery(q1);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        q.setString("codModDocFiscal1", "07");
        q.setString("codModDocFiscal2", "08");
        q.setString("codModDocFiscal3", "09");
        q.setString("codModDocFiscal4", "10");
        q.setString("codModDocFiscal5", "11");
        q.setString("codModDocFiscal6", "57");
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                q.setEntity("uf" + cont, u);
                cont++;
            }

        }
        return q.list();
    }

    /**
     * Reads each distinct CTRC of the company's CT-e in the period and expands it into one
     * Registro71 per fiscal document it carries. This costs one extra query per CTRC. A CTRC
     * without documents adds no rows.
     */
    private List listarReg71CTeCTRC(Empresa empresa, Date dataInicial, Date dataFinal, List ufs) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q1 = "select distinct "
                + " ct.identificador as ID_CTRC, "
                + " c.clienteTomador.cliente.pessoa.complemento.cnpj as CNPJ, "
                + " c.clienteTomador.cliente.pessoa.complemento.inscEst as INSC_EST, "
                + " c.dataEmissao as DATA_EMISSAO, "
                + " c.clienteTomador.cliente.pessoa.endereco.cidade.uf.sigla as SIGLA_UF, "
                + " c.modeloDocFiscal.codigo as COD_MODELO_DOC_FISCAL, "
                + " c.serie as SERIE, "
                + " c.numero as NUMERO_CTE "
                + " from Ctrc ct "
                + " inner join ct.cte c "
                + " where  cast(c.dataEmissao as date) between :dataIn and :dataFim and c.empresa=:empresa";

        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                if (cont == 0) {
                    q1 = q1 + " and (c.clienteTomador.cliente.pessoa.endereco.cidade.uf = :uf" + cont;
                } else {
                    q1 = q1 + " or c.clienteTomador.cliente.pessoa.endereco.cidade.uf = :uf" + cont;
                }
                cont++;
            }
            q1 = q1 + ")";
        }

        Query q = s.createQuery(q1);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("empresa", empresa);
        if (ufs != null && ufs.size() > 0) {
            int cont = 0;
            for (Object o : ufs) {
                UnidadeFederativa u = (UnidadeFederativa) o;
                q.setEntity("uf" + cont, u);
                cont++;
            }
        }

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Long idCTRC = (Long) h.get("ID_CTRC");

            // The document rows arrive with the note fields already set. The CT-e header fields of
            // this CTRC are copied onto each of them below.
            List docFiscais = getDocFiscaisRegistro71(idCTRC);
            for (Object ob : docFiscais) {
                Registro71 r = (Registro71) ob;

                r.setCnpj((String) h.get("CNPJ"));
                r.setInscEst((String) h.get("INSC_EST"));
                r.setDataEmissao((Date) h.get("DATA_EMISSAO"));
                r.setUf((String) h.get("SIGLA_UF"));
                r.setCodigoModeloDocFiscal((String) h.get("COD_MODELO_DOC_FISCAL"));
                r.setSerieCTe((String) h.get("SERIE"));
                r.setNrCTe((Long) h.get("NUMERO_CTE"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Reads the fiscal documents of one CTRC and keeps a single party per document. The sender is
     * used when both its CNPJ and its state registration are present; otherwise the recipient's
     * CNPJ, registration and municipality are used.
     */
    private List getDocFiscaisRegistro71(Long idCTRC) {
        Session s = CoreBdUtil.getInstance().getSession();
        String q1 = "select distinct"
                + " ct.numeroDoc as NUMERO_NOTA,"
                + " ct.serie as SERIE_NOTA,"
                + " ct.dataEmissao as DATA_EMISSAO_NOTA,"
                + " ct.codModeloDocFiscal as MODELO_DOC_FISCAL,"
                + " ct.vrTotal as VALOR_TOTAL,"
                + " ct.ctrcCargaTransportada.cnpjRemetente as CNPJ_REMETENTE,"
                + " ct.ctrcCargaTransportada.cnpjDestinatario as CNPJ_DESTINATARIO,"
                + " ct.ctrcCargaTransportada.inscEstRemetente as INSC_EST_REMETENTE,"
                + " ct.ctrcCargaTransportada.inscEstDestinatario as INSC_EST_DESTINATARIO,"
                + " ct.ctrcCargaTransportada.codMunOrigem as COD_MUN_REMETENTE,"
                + " ct.ctrcCargaTransportada.codMunDestinatario as COD_MUN_DESTINATARIO"
                + " from CtrcDocumentosFiscais ct "
                + " where  ct.ctrcCargaTransportada.ctrc.identificador = :idCTRC";

        Query q = s.createQuery(q1);

        q.setLong("idCTRC", idCTRC);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();
        List docFiscais = new ArrayList();

        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Registro71 r = new Registro71();
            r.setNrNotaFiscal((Long) h.get("NUMERO_NOTA"));
            r.setSerieNotaFiscal((String) h.get("SERIE_NOTA"));
            r.setDataEmissaoNotaFiscal((Date) h.get("DATA_EMISSAO_NOTA"));
            // The model code is stored as a Short, so a value of 1 becomes the text "1".
            // getRegistro71 parses it back and formats it into two positions.
            r.setCodigoModeloDocFiscalNotaFiscal(((Short) h.get("MODELO_DOC_FISCAL")).toString());
            r.setValorTotalNotaFiscal((Double) h.get("VALOR_TOTAL"));
            // A sender with a CNPJ but no state registration falls through to the recipient's data
            // as well.
            if ((String) h.get("CNPJ_REMETENTE") != null && (String) h.get("INSC_EST_REMETENTE") != null) {
                r.setCnpjRemetente((String) h.get("CNPJ_REMETENTE"));
                r.setInscEstRemetente((String) h.get("INSC_EST_REMETENTE"));
                r.setUfRemetenteDestinatario(getUFRemetenteDestinatarioNF((String) h.get("COD_MUN_REMETENTE")));
            } else {
                r.setCnpjRemetente((String) h.get("CNPJ_DESTINATARIO"));
                r.setInscEstRemetente((String) h.get("INSC_EST_DESTINATARIO"));
                r.setUfRemetenteDestinatario(getUFRemetenteDestinatarioNF((String) h.get("COD_MUN_DESTINATARIO")));
            }
            docFiscais.add(r);
        }

        return docFiscais;
    }

    /**
     * Finds the state sigla whose codIbge equals the first two characters of the municipality
     * code; "1234567" is looked up as "12". A null code or one shorter than two characters throws,
     * and a code with no match returns null.
     */
    private String getUFRemetenteDestinatarioNF(String codMunicipio) {

        String codUF = codMunicipio.substring(0, 2);

        Session s = CoreBdUtil.getInstance().getSession();
        String q1 = " select ct.sigla from UnidadeFederativa ct "
                + " where  ct.codIbge = :codigo";

        Query q = s.createQuery(q1);

        q.setString("codigo", codUF);
        String sigla = (String) q.uniqueResult();
        return sigla;
    }

    /**
     * Writes one line per CTRC document: the CT-e party, date, state, model, series and number,
     * then the document's state, party, date, model, series, number and total, with twelve
     * trailing blanks. Both CNPJs must parse as Long.
     */
    private StringBuffer getRegistro71(TreeMap counter, List registros71) {
        StringBuffer sb = new StringBuffer();
        long count = 0L;
        for (Object o : registros71) {
            Registro71 vo = (Registro71) o;
            sb.append("71");

            sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
            sb.append(getFormatedString(getClearString(vo.getInscEst()), 14));

            sb.append(DateUtil.dateToStr(vo.getDataEmissao(), "yyyyMMdd"));
            sb.append(getFormatedString(vo.getUf(), 2));

            sb.append(getFormatedNumero(Integer.valueOf(Integer.parseInt(vo.getCodigoModeloDocFiscal())), 0, 2));

            sb.append(getFormatedString(vo.getSerieCTe(), 3));

            sb.append(getFormatedNumero(vo.getNrCTe(), 0, 6));
            sb.append(getFormatedString(vo.getUfRemetenteDestinatario(), 2));
            // This CNPJ belongs to the sender or the recipient, as chosen in
            // getDocFiscaisRegistro71.
            sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpjRemetente())), 0, 14));
            sb.append(getFormatedString(getClearString(vo.getInscEstRemetente()), 14));

            sb.append(DateUtil.dateToStr(vo.getDataEmissaoNotaFiscal(), "yyyyMMdd"));

            sb.append(getFormatedNumero(Integer.valueOf(Integer.parseInt(vo.getCodigoModeloDocFiscalNotaFiscal())), 0, 2));

            sb.append(getFormatedString(vo.getSerieNotaFiscal(), 3));

            sb.append(getFormatedNumero(vo.getNrNotaFiscal(), 0, 6));
            // The document total uses two decimals and twelve integer positions.
            sb.append(getFormatedNumero(vo.getValorTotalNotaFiscal(), 2, 12));
            sb.append(getFormatedString("", 12));

            sb.append(getFinalLine());
            count += 1L;
        }
        putCount(counter, "71", count);
        return sb;
    }

    /**
     * Writes own CT-e lines in the same layout as getRegistro70Terceiros, except that the freight
     * field holds the stored indicator formatted directly into one position instead of being
     * recoded.
     */
    private StringBuffer getRegistro70Proprio(TreeMap counter, List registros70) throws ExceptionService {
        StringBuffer sb = new StringBuffer();
        long count = 0L;
        for (Object o : registros70) {
            Registro70 vo = (Registro70) o;
            sb.append("70");

            sb.append(getFormatedNumero(Long.valueOf(getClearString(vo.getCnpj())), 0, 14));
            sb.append(getFormatedString(getClearString(vo.getInscEst()), 14));

            sb.append(DateUtil.dateToStr(vo.getDataMovimento(), "yyyyMMdd"));
            sb.append(getFormatedString(vo.getUf(), 2));

            sb.append(getFormatedNumero(Integer.valueOf(Integer.parseInt(vo.getCodigoModeloDocFiscal())), 0, 2));

            sb.append(getFormatedString(vo.getSerie(), 3));

            sb.append(getFormatedNumero(vo.getNrNota(), 0, 6));
            sb.append(getFormatedString(getClearString(vo.getCfop()), 4));
            sb.append(getFormatedNumero(vo.getValorTotal(), 2, 11));
            sb.append(getFormatedNumero(vo.getValorIcmsTributado(), 2, 12));
            sb.append(getFormatedNumero(vo.getValorIcms(), 2, 12));
            sb.append(getFormatedNumero(vo.getValorIcmsIsento(), 2, 12));
            sb.append(getFormatedNumero(vo.getValorIcmsOutros(), 2, 12));
            // The indicator from the CT-e is written without the recoding that third-party rows
            // receive.
            sb.append(getFormatedNumero(vo.getTipoFrete(), 0, 1));
            sb.append(getSituacaoDocumento(vo.getSituacaoDoc()));

            sb.append(getFinalLine());
            count += 1L;
        }
        putCount(counter, "70", count);
        return sb;
    }

    /**
     * Asks the third-party stock DAO for balances above zero on the given date for one stock type,
     * excluding the movement types in listNaoTipoMovimento. Each returned row carries its own
     * CNPJ, state registration and state.
     */
    private List getSaldosTerceiros(Date dataFinal, Empresa empresa, Integer tipoEstoque, List<TipoMovimento> listNaoTipoMovimento) throws ExceptionDatabase {
        List l1 = CoreDAOFactory.getInstance().getDAOEstoqueTerceiros().findSaldoProdutoMaior0Terceiros(dataFinal, empresa, tipoEstoque, listNaoTipoMovimento);
        return l1;
    }

    /**
     * Loads the company by primary key. A missing company and a lookup failure are both raised as
     * RuntimeException, after the failure has been logged.
     */
    private Empresa getEmpresa(Long identificadorEmpresa) throws RuntimeException {
        try {
            Empresa emp = (Empresa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOEmpresa(), identificadorEmpresa);
            if (emp == null) {
                throw new RuntimeException("Nenhuma empresa encontrada pelo cnpj: " + identificadorEmpresa);
            }
            return emp;
        } catch (ExceptionService ex) {
            logger.error(ex.getClass(), ex);
            throw new RuntimeException("Erro ao pesquisar a empresa pelo cnpj: " + identificadorEmpresa);
        }
    }

    /**
     * Writes one type 74 line per balance: date, product id 14, quantity with three decimals in
     * ten positions, value with two decimals in eleven, posse code, CNPJ 14, state registration
     * 14, state 2 and 45 blanks. The parameter produtos hides the field of the same name, but
     * addProduto still updates the field.
     */
    private StringBuffer getRegistro74Proprios(TreeMap counter, Date data, short codigoPosse, String cnpj, String inscEstadual, String sigla, List produtos) throws ExceptionService {
        StringBuffer sb = new StringBuffer();
        long count = 0L;
        for (Object o : produtos) {
            SaldoEstoqueGeral s = (SaldoEstoqueGeral) o;
            StringBuilder provLine = new StringBuilder();
            provLine.append("74");
            provLine.append(DateUtil.dateToStr(data, "yyyyMMdd"));
            provLine.append(getFormatedString(getClearString(s.getProduto().getIdentificador().toString()), 14));
            provLine.append(getFormatedNumero(s.getQuantidade(), 3, 10));
            provLine.append(getFormatedNumero(s.getValor(), 2, 11));
            // The short posse code is appended as decimal text, so 1 writes "1" in one position.
            provLine.append(codigoPosse);
            provLine.append(getFormatedString(getClearString(cnpj), 14));
            provLine.append(getFormatedString(getClearString(inscEstadual), 14));
            provLine.append(getFormatedString(sigla, 2));
            provLine.append(getFormatedString("", 45));
            provLine.append(getFinalLine());
            sb.append(provLine.toString());
            // Records the balance's product so that types 75 and 88 include it even if no type 54
            // line referred to it.
            addProduto(s.getProduto());
            count += 1L;
        }

        putCount(counter, "74", count);
        return sb;
    }

    /**
     * Same layout as the own-stock lines, but the product is known only by its id. The Produto is
     * therefore loaded by primary key before it is added to produtos.
     */
    private StringBuffer getRegistro74Terceiros(TreeMap counter, Date data, short codigoPosse, String cnpj, String inscEstadual, String sigla, List<SaldoEstoqueGeralTerceiros> saldos) throws ExceptionService {
        StringBuffer sb = new StringBuffer();
        long count = 0L;
        for (Object o : saldos) {
            SaldoEstoqueGeralTerceiros s = (SaldoEstoqueGeralTerceiros) o;

            StringBuilder provLine = new StringBuilder();
            provLine.append("74");
            provLine.append(DateUtil.dateToStr(data, "yyyyMMdd"));
            provLine.append(getFormatedString(getClearString(s.getIdProduto().toString()), 14));
            provLine.append(getFormatedNumero(s.getQuantidade(), 3, 10));
            provLine.append(getFormatedNumero(s.getValorTotal(), 2, 11));
            provLine.append(codigoPosse);
            provLine.append(getFormatedString(getClearString(cnpj), 14));
            provLine.append(getFormatedString(getClearString(inscEstadual), 14));
            provLine.append(getFormatedString(sigla, 2));
            provLine.append(getFormatedString("", 45));
            provLine.append(getFinalLine());
            sb.append(provLine.toString());
            // Loads the product once per balance row, even when addProduto then finds it already
            // in the set; a large inventory means many lookups.
            addProduto((Produto) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getProdutoDAO(), s.getIdProduto()));
            count += 1L;
        }

        putCount(counter, "74", count);
        return sb;
    }
}
