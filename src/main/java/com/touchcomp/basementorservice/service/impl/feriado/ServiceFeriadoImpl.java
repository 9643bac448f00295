package com.touchcomp.basementorservice.service.impl.feriado;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.Empresa;
import selverio.model.vo.Feriado;

/**
 * The holidays (Feriado) of a company's calendar. An active holiday falls on its day and month,
 * every year when todoAno is 1, otherwise only in the years it lists; it applies to the companies
 * it lists, or to every company when it lists none.
 */
@Service
public class ServiceFeriadoImpl extends ServiceGenericEntityImpl<Feriado> {

    /**
     * The two FeriadoEmpresa subqueries make a holiday with no company rows apply to all
     * companies. A holiday with company rows applies only to those listed.
     */
    private static final String HQL_FERIADOS = "from Feriado f where f.ativo = 1 and f.dia = :dia and f.mes = :mes"
            + " and (f.todoAno = 1 or exists (select a.identificador from FeriadoAno a where a.feriado = f and a.ano = :ano))"
            + " and (not exists (select e.identificador from FeriadoEmpresa e where e.feriado = f)"
            + " or exists (select e.identificador from FeriadoEmpresa e where e.feriado = f and e.empresa.identificador = :idEmpresa))";

    public ServiceFeriadoImpl() {
        super(Feriado.class);
    }

    /**
     * True when the day is a holiday for the company.
     */
    public boolean findFeriadoPorData(int dia, int mes, int ano, Empresa empresa) {
        // A null company binds -1, so only holidays that list no company match, unless a listed
        // company has identifier -1.
        return !findFeriados(dia, mes, ano, empresa != null ? empresa.getIdentificador() : null).isEmpty();
    }

    public Boolean isFeriado(Date data, Empresa empresa) {
        // Uses the default time zone. MONTH is zero-based, hence +1 to match mes 1 to 12.
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        return findFeriadoPorData(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR), empresa);
    }

    /**
     * The holidays of the company falling between the two dates, both included.
     */
    public List<Feriado> findFeriadosNacionalPorPeriodo(Date dataInicial, Date dataFinal, Long idEmpresa) {
        List<Feriado> ret = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTime(dataInicial);
        Calendar fim = Calendar.getInstance();
        fim.setTime(dataFinal);
        // One query per day, both ends included; for example, a 31-day period runs 31 queries.
        // Times count: a start later than the end, even on the same day, returns an empty list.
        while (!c.after(fim)) {
            for (Feriado f : findFeriados(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR), idEmpresa)) {
                // A yearly holiday is found once per year crossed; contains keeps it once in the
                // result.
                if (!ret.contains(f)) {
                    ret.add(f);
                }
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return ret;
    }

    private List<Feriado> findFeriados(int dia, int mes, int ano, Long idEmpresa) {
        Query<Feriado> q = query(HQL_FERIADOS);
        q.setParameter("dia", dia);
        q.setParameter("mes", mes);
        q.setParameter("ano", ano);
        q.setParameter("idEmpresa", idEmpresa != null ? idEmpresa : -1L);
        return q.list();
    }
}
