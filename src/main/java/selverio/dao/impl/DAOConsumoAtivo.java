package selverio.dao.impl;

import selverio.model.vo.Produto;
import selverio.model.vo.GradeItemConsumoAtivo;
import selverio.model.vo.GradeCor;
import org.hibernate.Query;
import java.util.List;
import java.util.ArrayList;
import selverio.model.vo.ConsumoAtivo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConsumoAtivo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConsumoAtivo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ConsumoAtivo.class;
    }

    /**
     * The highest odometer reading stored in the consumptions of the vehicle with the given plate,
     * or 0 when it has none.
     */
    public Double pesquisarHodometroAnterior(String placa) {
        // The plate reaches ConsumoAtivo through the vehicle's equipamento. max over no rows is
        // null, which the fallback below turns into 0.0.
        Query query = getSession().createQuery("select max(c.hodometro) from ConsumoAtivo c, Veiculo v where v.equipamento = c.equipamento and v.placa = :placa");
        query.setString("placa", placa);
        Double hodometro = (Double) query.uniqueResult();
        return hodometro != null ? hodometro : 0.0;
    }

    /**
     * One new consumption grade for each active grade of the product, with only the grade set.
     */
    public List<GradeItemConsumoAtivo> pesquisarGradeItemConsumo(Produto produto) {
        // A null ativo counts as active, so only grades whose ativo is set to something other than
        // 1 are left out.
        Query query = getSession().createQuery("from GradeCor g where g.produtoGrade.produto = :produto and (g.ativo is null or g.ativo = :ativo) order by g.identificador");
        query.setEntity("produto", produto);
        query.setShort("ativo", (short) 1);
        List<GradeItemConsumoAtivo> grades = new ArrayList<GradeItemConsumoAtivo>();
        for (Object g : query.list()) {
            // The items are built in memory and not saved here, with only gradeCor set. They
            // follow the grade order by identificador.
            GradeItemConsumoAtivo gi = new GradeItemConsumoAtivo();
            gi.setGradeCor((GradeCor) g);
            grades.add(gi);
        }
        return grades;
    }
}
