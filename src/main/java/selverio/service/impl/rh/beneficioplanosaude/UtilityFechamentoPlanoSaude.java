/*
 * Imports a fixed-width health-plan billing file for one period and turns it into per-employee
 * closing records. efetuarImportacaoPlanoSaude reads each line, resolves the card number to an
 * employee (directly or through a dependent) with getColaborador, and sums the usage value into
 * one FechamentoPlanoSaudeTemp per employee, or keeps an unmatched line as an observation.
 * verificarMensalidades then sets each active covered employee's monthly fee from the value tables
 * by age and adds the fees of dependents with their own plan, creating entries for people absent
 * from the file. processarInformacoes finally wraps each entry in a map under the key OBJETO.
 */
package selverio.service.impl.rh.beneficioplanosaude;

import selverio.model.vo.CadastroPlanoSaude;
import selverio.model.vo.Colaborador;
import selverio.model.vo.DependentePlanoSaude;
import selverio.model.vo.Empresa;
import selverio.model.vo.ExportacaoArquivoConveniosFolha;
import selverio.model.vo.FechamentoPlanoSaudeColaborador;
import selverio.model.vo.InconsistenciasPlanoSaude;
import selverio.model.vo.ItemValoresPlanoSaude;
import selverio.model.vo.TabelaValoresPlanoSaude;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.date.ToolDate;

import selverio.tools.ContatoFormatUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

public class UtilityFechamentoPlanoSaude {

    /**
     * Returns one HashMap per entry, in the order entries were added: file lines first, then
     * employees and dependents found only by verificarMensalidades. The exp positions are
     * zero-based, end-exclusive substring indexes kept as strings and parsed again on every line,
     * so a non-numeric position fails with NumberFormatException.
     */
    public List efetuarImportacaoPlanoSaude(File arquivo, Date periodo, Empresa empresa, ExportacaoArquivoConveniosFolha exp) throws FileNotFoundException, IOException, ExceptionService {
        // All value tables are loaded once here and handed down to the fee lookups, which scan
        // this in-memory list instead of querying again.
        List tabelas = (List) CoreService.simpleFindAll(CoreDAOFactory.getInstance().getDAOTabelaValoresPlanoSaude());
        FileReader file = new FileReader(arquivo);

        String posInicialColaborador = exp.getPosInicialColab();
        String posFinalColaborador = exp.getPosFinalColab();

        String posInicialValor = exp.getPosInicialValor();
        String posFinalValor = exp.getPosFinalValor();

        String posInicialValorA = exp.getPosInicialValorA();
        String posFinalValorA = exp.getPosFinalValorA();

        String posInicialValorB = exp.getPosInicialValorB();
        String posFinalValorB = exp.getPosFinalValorB();

        BufferedReader buffer = new BufferedReader(file);
        List<UtilityFechamentoPlanoSaude.FechamentoPlanoSaudeTemp> aux = new ArrayList<UtilityFechamentoPlanoSaude.FechamentoPlanoSaudeTemp>();
        while (buffer.ready()) {
            String linha = buffer.readLine();
            System.err.println(linha);
            // Only zero-length lines are skipped; a line of spaces still goes through the
            // substrings below and fails if it is shorter than the positions used.
            if (linha.isEmpty()) {
                continue;
            }
            // Each substring throws StringIndexOutOfBoundsException when the line is shorter than
            // its end index; with the fixed CPF slice below, every non-empty line must be at least
            // 156 characters long.
            String numeroCarteira = linha.substring(new Integer(posInicialColaborador), new Integer(posFinalColaborador));
            String valorUtilizacao = linha.substring(new Integer(posInicialValor), new Integer(posFinalValor));
            String valorUtilizacaoDepA = linha.substring(new Integer(posInicialValorA), new Integer(posFinalValorA));
            String valorUtilizacaoDepB = linha.substring(new Integer(posInicialValorB), new Integer(posFinalValorB));
            // Name and CPF use fixed positions instead of the exp settings; they only serve to
            // describe a line whose card matches nobody.
            String nomeBeneficiario = linha.substring(16, 41);
            String cpf = linha.substring(145, 156);
            HashMap h = getColaborador(numeroCarteira, periodo, tabelas);
            // An unknown card becomes an entry with no employee, which processarInformacoes later
            // turns into an InconsistenciasPlanoSaude carrying this text.
            if (h == null) {
                FechamentoPlanoSaudeTemp f = new FechamentoPlanoSaudeTemp();
                f.setObservacao(nomeBeneficiario + " - " + numeroCarteira + " " + cpf);
                aux.add(f);
                continue;
            }
            boolean achou = false;
            Colaborador c = (Colaborador) h.get("COLABORADOR");
            if (c.getIdentificador().equals(62l)) {
                System.out.println("");
            }

            // getColaborador puts 0.0 here in both of its branches, so the fee added below is
            // zero; the real monthly fee is set later by verificarMensalidades.
            Double valor = (Double) h.get("VALOR");

            // Lines for the same employee, including lines for that employee's dependents, are
            // merged into one entry by a linear search on Colaborador.equals; entries for unknown
            // cards are passed over by the null check.
            for (UtilityFechamentoPlanoSaude.FechamentoPlanoSaudeTemp fTabela : aux) {
                if (fTabela.getColaborador() != null && fTabela.getColaborador().equals(c)) {
                    fTabela.setValorMensalidade(fTabela.getValorMensalidade() + valor);
                    // The usage field is read as 12 integer digits followed by 2 decimal digits,
                    // so it must be at least 14 characters; for example 00000000012345 gives
                    // 123.45.
                    fTabela.setValorUtilizacao(fTabela.getValorUtilizacao() + formatarNumero(valorUtilizacao.substring(0, 12), valorUtilizacao.substring(12, 14)));
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                if (c.getIdentificador().equals(62l)) {
                    System.out.println("");
                }
                FechamentoPlanoSaudeTemp f = new FechamentoPlanoSaudeTemp();
                f.setColaborador(c);
                f.setValorUtilizacao(formatarNumero(valorUtilizacao.substring(0, 12), valorUtilizacao.substring(12, 14)));
                f.setValorMensalidade(valor);
                aux.add(f);
            }
        }
        // Fees must be filled in before conversion, because processarInformacoes copies the values
        // as they stand at that moment.
        verificarMensalidades(aux, periodo, tabelas);
        return processarInformacoes(aux);
    }

    /**
     * Searches employees first and dependents second, so an employee card takes precedence over a
     * dependent with the same number, and a dependent's card maps to its holder. More than one
     * match in either query throws ExceptionService; no match in both returns null.
     */
    private HashMap getColaborador(String numeroCarteira, Date periodo, List tabelas) throws ExceptionService {
        String hqlColaborador = " from Colaborador c "
                + " where  c.numeroCarteiraPlanoSaude = :numeroCarteira ";
        List ret = CoreBdUtil.getInstance().getSession().createQuery(hqlColaborador).setParameter("numeroCarteira", numeroCarteira).list();
        if (ret != null && !ret.isEmpty()) {
            if (ret.size() > 1) {
                throw new ExceptionService("Existem mais de um colaborador  com o mesmo numero de Carteira: " + numeroCarteira);
            } else {
                Colaborador c = (Colaborador) ret.get(0);
                if (c.getIdentificador().equals(62l)) {
                    System.out.println("");
                }
                HashMap h = new HashMap();
                h.put("COLABORADOR", c);
                h.put("VALOR", 0.0d);
                return h;
            }
        }
        String hqlDependente = " from DependentePlanoSaude d "
                + " where d.numeroCarteira = :numeroCarteira ";
        ret = CoreBdUtil.getInstance().getSession().createQuery(hqlDependente).setParameter("numeroCarteira", numeroCarteira).list();
        if (ret != null && !ret.isEmpty()) {
            if (ret.size() > 1) {
                throw new ExceptionService("Existe mais de um dependente com o mesmo numero de Carteira: " + numeroCarteira);
            } else {
                DependentePlanoSaude d = (DependentePlanoSaude) ret.get(0);
                HashMap h = new HashMap();
                h.put("COLABORADOR", d.getColaborador());
                h.put("VALOR", 0.0d);
                return h;
            }
        }
        return null;
    }

    /**
     * The first table whose plan equals the employee's plan is scanned in item order and the first
     * item whose age limit is at least the age wins, so items need ascending limits. When a
     * matching table has no fitting item the search moves on to other tables, and ExceptionService
     * is thrown if none fits.
     */
    private Double getValorMensalidadeColaborador(Colaborador c, Date periodo, List tabelas) throws ExceptionService {
        if (c.getNumeroRegistro().equals("113670")) {
            System.out.println("");
        }
        CadastroPlanoSaude plano = c.getPlanoSaude();
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(periodo);
        // Replacing the day with the birth day makes the age step up on the birthday; a birth day
        // beyond the month's length rolls into the next month, since GregorianCalendar is lenient
        // by default. The age is then taken at that date passed through ToolDate.nextMonth with
        // -1.
        g.set(Calendar.DAY_OF_MONTH, ToolDate.dayFromDate(c.getPessoa().getComplemento().getDataNascimento()));
        Long idade = calcularIdade(c.getPessoa().getComplemento().getDataNascimento(), ToolDate.nextMonth(g.getTime(), -1));
        for (Object tabela : tabelas) {
            TabelaValoresPlanoSaude t = (TabelaValoresPlanoSaude) tabela;
            if (t.getCadastroPlanoSaude().equals(plano)) {
                for (ItemValoresPlanoSaude i : t.getItensValores()) {
                    if (i.getLimiteIdade() >= idade) {
                        return i.getValor();
                    }
                }
            }
        }
        throw new ExceptionService("Não existe tabela para o Plano: " + plano.getDescricao());
    }

    /**
     * Uses the dependent's own plan when set, otherwise the holder's, and measures age at the
     * period date itself, without the day adjustment made for employees; table and item selection
     * follow the same first-match rule.
     */
    private Double getValorMensalidadeDependente(DependentePlanoSaude d, Date periodo, List tabelas) throws ExceptionService {

        CadastroPlanoSaude plano = null;
        if (d.getCadastroPlanoSaude() != null) {
            plano = d.getCadastroPlanoSaude();
        } else {
            plano = d.getColaborador().getPlanoSaude();
        }
        Long idade = calcularIdade(d.getDataNascimnento(), periodo);
        for (Object tabela : tabelas) {
            TabelaValoresPlanoSaude t = (TabelaValoresPlanoSaude) tabela;
            if (t.getCadastroPlanoSaude().equals(plano)) {
                for (ItemValoresPlanoSaude i : t.getItensValores()) {
                    if (i.getLimiteIdade() >= idade) {
                        return i.getValor();
                    }
                }
            }
        }
        throw new ExceptionService("Não existe tabela para o Plano ou Tabela esta incorreta: " + plano.getDescricao());
    }

    /**
     * Converts the millisecond gap to seconds, divides by 365 and then by 86400, giving whole
     * 365-day years with leap days ignored: 30 such years are 946080000 s, / 365 = 2592000, /
     * 86400 = 30. A period before the birth date gives zero or a negative age; a null birth date
     * throws ExceptionService.
     */
    private Long calcularIdade(Date dataNascimento, Date periodo) throws ExceptionService {
        Long idade = 0l;
        if (dataNascimento != null) {
            Long dataAtual1 = periodo.getTime() / 1000;
            Long dataNiver = dataNascimento.getTime() / 1000;
            Long total = dataAtual1 - dataNiver;
            Long dias = total / 365;
            dias = dias / 60 / 60 / 24;
            idade = dias;
            return idade;
        } else {
            throw new ExceptionService("Informe a Data de Nascimento");
        }
    }

    /**
     * Per-employee accumulator for one import; an entry with a null colaborador stands for an
     * unmatched file line and carries only observacao.
     */
    class FechamentoPlanoSaudeTemp {

        private Colaborador colaborador;
        /**
         * Both amounts start at 0.0 so the import and fee steps can add to them through the
         * getters without a null check.
         */
        private double valorMensalidade = 0.0;
        private double valorUtilizacao = 0.0;
        private String observacao;

        public FechamentoPlanoSaudeTemp() {
        }

        public String getObservacao() {
            return observacao;
        }

        public void setObservacao(String observacao) {
            this.observacao = observacao;
        }

        public Colaborador getColaborador() {
            return colaborador;
        }

        public void setColaborador(Colaborador colaborador) {
            this.colaborador = colaborador;
        }

        public double getValorMensalidade() {
            return valorMensalidade;
        }

        public void setValorMensalidade(double valorMensalidade) {
            this.valorMensalidade = valorMensalidade;
        }

        public double getValorUtilizacao() {
            return valorUtilizacao;
        }

        public void setValorUtilizacao(double valorUtilizacao) {
            this.valorUtilizacao = valorUtilizacao;
        }
    }
    private TLogger logger = TLogger.get(this.getClass());

    /**
     * Joins the two parts with a comma and parses them with a DecimalFormat whose decimal separator
     * is the comma, whatever the default locale. The result is
     * rounded to 2 places. A parse failure gives 0.0 instead of an exception.
     */
    public static Double formatarNumero(String valorInteiro, String valorDecimal) {
        try {
            String numeroCertoS = valorInteiro + "," + valorDecimal;
            DecimalFormatSymbols simbolos = new DecimalFormatSymbols();
            simbolos.setDecimalSeparator(',');
            simbolos.setGroupingSeparator('.');
            // Because the dot is the grouping separator, a dot inside the integer part is read as
            // grouping, not as a decimal point.
            DecimalFormat dff = new DecimalFormat("#,##0.00", simbolos);

            Number numeroCerto = dff.parse(numeroCertoS);
            return ContatoFormatUtil.arrredondarNumero(numeroCerto.doubleValue(), 2);
        } catch (ParseException | java.lang.ClassCastException e) {
            return 0.0d;
        }
    }

    /**
     * Keeps the order of aux and yields one map per entry under the key OBJETO, holding an
     * InconsistenciasPlanoSaude for unmatched lines or a FechamentoPlanoSaudeColaborador with the
     * fee and usage totals.
     */
    private List processarInformacoes(List<UtilityFechamentoPlanoSaude.FechamentoPlanoSaudeTemp> aux) {
        List hashs = new ArrayList();
        for (UtilityFechamentoPlanoSaude.FechamentoPlanoSaudeTemp f : aux) {
            if (f.getColaborador() == null) {
                InconsistenciasPlanoSaude i = new InconsistenciasPlanoSaude();
                i.setObservacao(f.getObservacao());
                HashMap h = new HashMap();
                h.put("OBJETO", i);
                hashs.add(h);
                continue;
            }
            FechamentoPlanoSaudeColaborador fechamento = new FechamentoPlanoSaudeColaborador();
            fechamento.setColaborador(f.getColaborador());
            fechamento.setValorMensalidade(f.getValorMensalidade());
            fechamento.setValorUso(f.getValorUtilizacao());
            HashMap h = new HashMap();
            h.put("OBJETO", fechamento);
            hashs.add(h);
        }
        return hashs;
    }

    /**
     * Covers employees with ativo = 1, not dismissed on or before the period and with a plan; each
     * one's fee is replaced by the table fee, and employees absent from the file get a new entry
     * with zero usage.
     */
    private void verificarMensalidades(List<FechamentoPlanoSaudeTemp> aux, Date periodo, List tabelas) throws ExceptionService {
        String hql = " from Colaborador c "
                + " where  c.ativo = :sim "
                + " and  (c.dataDemissao is null or c.dataDemissao > :periodo ) "
                + " and  c.planoSaude is not null ";
        List colaboradores = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("sim", ((short) 1))
                .setParameter("periodo", periodo)
                .list();

        if (colaboradores != null && !colaboradores.isEmpty()) {
            for (Object obj : colaboradores) {
                Colaborador c = (Colaborador) obj;
                if (c.getIdentificador().longValue() == 62l) {
                    System.out.println("");
                }
                boolean achou = false;
                for (FechamentoPlanoSaudeTemp f : aux) {
                    if (f.getColaborador() != null && f.getColaborador().equals(c)) {
                        // This assignment replaces whatever fee the import gathered; it must run
                        // before the dependent loop, or it would wipe the dependent fees added
                        // there.
                        f.setValorMensalidade(getValorMensalidadeColaborador(c, periodo, tabelas));
                        achou = true;
                    }
                }
                if (!achou) {
                    if (c.getIdentificador().longValue() == 39l) {
                        System.out.println("");
                    }
                    FechamentoPlanoSaudeTemp f = new FechamentoPlanoSaudeTemp();
                    f.setColaborador(c);
                    f.setValorMensalidade(getValorMensalidadeColaborador(c, periodo, tabelas));
                    aux.add(f);
                }
            }
        }
        // Only dependents with their own plan are read, so the fallback to the holder's plan in
        // getValorMensalidadeDependente is not reached from here.
        hql = " from DependentePlanoSaude d "
                + " where  d.cadastroPlanoSaude is not null "
                + " and  d.colaborador.ativo = :sim "
                + " and  (d.colaborador.dataDemissao is null or d.colaborador.dataDemissao > :periodo )";

        List dependentes = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("sim", ((short) 1))
                .setParameter("periodo", periodo)
                .list();
        if (dependentes != null && !dependentes.isEmpty()) {
            for (Object ob : dependentes) {
                DependentePlanoSaude dep = (DependentePlanoSaude) ob;
                if (dep.getIdentificador().longValue() == 29l || dep.getIdentificador().longValue() == 30l) {
                    System.out.println("");
                }
                boolean achou = false;
                for (FechamentoPlanoSaudeTemp f : aux) {
                    if (f.getColaborador() != null && f.getColaborador().equals(dep.getColaborador())) {
                        // The dependent fee is added to the holder's entry; a holder without a
                        // plan has an entry only if the file mentioned the holder or an earlier
                        // dependent created one, otherwise a new entry is made below with this fee
                        // alone.
                        f.setValorMensalidade(f.getValorMensalidade() + getValorMensalidadeDependente(dep, periodo, tabelas));
                        achou = true;
                    }
                }
                if (!achou) {
                    if (dep.getIdentificador().longValue() == 29l || dep.getIdentificador().longValue() == 30l) {
                        System.out.println("");
                    }
                    FechamentoPlanoSaudeTemp f = new FechamentoPlanoSaudeTemp();
                    f.setColaborador(dep.getColaborador());
                    f.setValorMensalidade(getValorMensalidadeDependente(dep, periodo, tabelas));
                    aux.add(f);
                }
            }
        }
    }
}
