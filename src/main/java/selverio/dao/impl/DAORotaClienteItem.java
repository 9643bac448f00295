package selverio.dao.impl;

import selverio.model.vo.RotaClientes;
import selverio.model.vo.RotaClientesItem;
import selverio.model.vo.UnidadeFatCliente;

import selverio.dao.CoreBaseDAO;
import selverio.exceptions.ExceptionDatabase;
import java.util.List;
import org.hibernate.Query;

/**
 * DAO for the customers of the customer routes (RotaClientesItem).
 */
public class DAORotaClienteItem extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return RotaClientesItem.class;
    }

    /**
     * Adds to each route that has a city group the billing units whose address lies in one of the
     * group's active cities and that the route does not hold yet, numbered after its last item.
     * Returns how many routes and units it went through.
     */
    public String sincronizaRotaClienteGrCidades() throws ExceptionDatabase {
        // Routes without a city group are never touched.
        List<RotaClientes> rotas = getSession().createQuery("from RotaClientes r where r.grupoCidades is not null order by r.identificador").list();
        int incluidos = 0;
        for (RotaClientes rota : rotas) {
            // A city with ativo null counts as active. The not exists clause keeps a unit already
            // in the route from being added twice.
            Query query = getSession().createQuery("from UnidadeFatCliente u where u.endereco.cidade in"
                    + " (select c.cidade from GrupoCidadesCidade c where c.grupoCidades = :grupo and (c.ativo is null or c.ativo = 1))"
                    + " and not exists (select i.identificador from RotaClientesItem i where i.rotaClientes = :rota and i.unidadeFatCliente = u)"
                    + " order by u.identificador");
            query.setEntity("grupo", rota.getGrupoCidades());
            query.setEntity("rota", rota);
            List<UnidadeFatCliente> unidades = query.list();
            // Numbering resumes after the route's highest nrSequencial, with null counted as 0.
            // Example: items 1, 2 and 5 make the new ones 6, 7 and so on.
            int nrSequencial = 0;
            for (RotaClientesItem item : rota.getItens()) {
                nrSequencial = Math.max(nrSequencial, item.getNrSequencial() != null ? item.getNrSequencial() : 0);
            }
            for (UnidadeFatCliente unidade : unidades) {
                RotaClientesItem item = new RotaClientesItem();
                item.setRotaClientes(rota);
                item.setUnidadeFatCliente(unidade);
                item.setNrSequencial(++nrSequencial);
                // Adding the item to rota.getItens() keeps the in-memory collection in step with
                // the saved rows.
                rota.getItens().add(item);
                save(item);
                incluidos++;
            }
        }
        // The route count includes routes that gained nothing. incluidos totals the new items over
        // all routes.
        return "Rotas sincronizadas: " + rotas.size() + ". Clientes incluidos: " + incluidos + ".";
    }
}
