package selverio.dao.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;

import selverio.model.vo.Empresa;
import selverio.model.vo.Feriado;
import selverio.model.vo.FeriadoAno;
import selverio.tools.DateUtil;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Feriado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFeriado extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Feriado.class;
    }

    /**
     * Active holidays of the company that fall on the given day: 'todoAno' ones every year, the
     * others only in the years they list. A holiday with no company listed counts for every one.
     */
    public List<Feriado> findFeriadoPorData(Integer dia, Integer mes, Integer ano, Empresa empresa) {
        Date data = DateUtil.intToDate(ano, mes, dia);
        return findFeriadosNacionalPorPeriodoPonto(data, data, empresa != null ? empresa.getIdentificador() : null);
    }

    /**
     * Active holidays of the company (id) that fall between the two dates, both days included;
     * see findFeriadoPorData.
     */
    public List<Feriado> findFeriadosNacionalPorPeriodoPonto(Date periodoInicial, Date periodoFinal, Long idEmpresa) {
        // Only activity and company are filtered here; day and year are checked in Java below.
        // With a null idEmpresa, only holidays with no company listed match.
        Query query = getSession().createQuery("from Feriado f where f.ativo = :ativo"
                + " and (not exists (select fe from FeriadoEmpresa fe where fe.feriado = f)"
                + " or exists (select fe from FeriadoEmpresa fe where fe.feriado = f and fe.empresa.identificador = :idEmpresa))");
        query.setShort("ativo", (short) 1);
        query.setParameter("idEmpresa", idEmpresa);
        List<Feriado> feriados = query.list();
        // Both bounds are rebuilt from year, month and day, dropping any time of day so the last
        // day is not excluded.
        Date inicio = DateUtil.intToDate(DateUtil.yearFromDate(periodoInicial), DateUtil.monthFromDate(periodoInicial), DateUtil.dayFromDate(periodoInicial));
        Date fim = DateUtil.intToDate(DateUtil.yearFromDate(periodoFinal), DateUtil.monthFromDate(periodoFinal), DateUtil.dayFromDate(periodoFinal));
        List<Feriado> result = new ArrayList<Feriado>();
        for (Feriado f : feriados) {
            // A holiday without day or month cannot be placed on a date and is skipped.
            if (f.getDia() == null || f.getMes() == null) {
                continue;
            }
            // Every year of the range is tried: for 20 Dec 2023 to 10 Jan 2024, a 1 Jan holiday
            // fails in 2023 and matches in 2024.
            for (int ano = DateUtil.yearFromDate(inicio); ano <= DateUtil.yearFromDate(fim); ano++) {
                Date data = DateUtil.intToDate(ano, f.getMes(), f.getDia());
                if (data.before(inicio) || data.after(fim) || !valeNoAno(f, ano)) {
                    continue;
                }
                result.add(f);
                // Stopping at the first matching year adds each holiday once.
                break;
            }
        }
        return result;
    }

    private boolean valeNoAno(Feriado f, int ano) {
        if (f.getTodoAno() != null && f.getTodoAno() == 1) {
            return true;
        }
        if (f.getAnos() != null) {
            for (FeriadoAno a : f.getAnos()) {
                if (a.getAno() != null && a.getAno() == ano) {
                    return true;
                }
            }
        }
        return false;
    }
}
