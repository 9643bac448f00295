/*
 * Reads an XML entity description sent in a synchronization request and uses it to fetch one page
 * of rows from the mapped Hibernate entity. processaMensagem parses the XML and passes the root
 * element, page size, starting offset and last synchronization date to createCriteria. It returns
 * a map holding the rows under "data" and the root element under "entidade". criarQueryConsulta
 * and getDados form a separate native-SQL path built from the same kind of element.
 */
package selverio.service.impl.sincronizacupom;

import com.touchcomp.basementorlogger.TLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.sincronizacupom.model.WebSolDadosSincronizar;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.Transformers;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

class UtilProcessaEnvioDados {

    private TLogger logger = TLogger.get(UtilProcessaEnvioDados.class);

    

    /**
     * Any failure, unexpected Throwables included, is logged and rethrown as ExceptionService with
     * the cause kept.
     */
    HashMap processaMensagem(WebSolDadosSincronizar sol) throws ExceptionService {
        try {
                // parser sem resolucao de entidades externas
                SAXBuilder builder = new SAXBuilder();
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                builder.setExpandEntities(false);
                // XmlConfi must be non-null; its root element is the entity description read by
                // createCriteria.
                Document d = builder.build(new ByteArrayInputStream(sol.getXmlConfi().getBytes()));
                Element entidade = d.getRootElement();
                List data = createCriteria(sol.getNrMaximoRegistros(),sol.getCurrentRegister(), entidade,sol.getUltimaSincronia());
                HashMap h = new HashMap();
                h.put("data", data);
                h.put("entidade", entidade);
                return h;
            
        } catch (JDOMException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao processar a mensagem enviada.", ex);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao processar a mensagem enviada.", ex);
        } catch (Throwable ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao processar a mensagem enviada.", ex);
        }

    }

   

    /**
     * Builds a native select that lists each field child's name_retaguarda column under an alias
     * of the same text, taken from the table named by the element's table_retaguarda attribute.
     */
    private String criarQueryConsulta(Element entidade) {
        String nomeTabela = entidade.getAttributeValue("table_retaguarda");
        List fields = entidade.getChildren("field");

        StringBuilder sb = new StringBuilder();
        sb.append("select ");
        for (int i = 0; i < fields.size(); i++) {
            Element field = (Element) fields.get(i);
            sb.append(field.getAttribute("name_retaguarda"));
            sb.append(" as ");
            sb.append(field.getAttribute("name_retaguarda"));
            if (i < fields.size()) {
                sb.append(",");
            }
        }
        sb.append(" from ");
        sb.append(nomeTabela);
        return sb.toString();
    }

    /**
     * Runs the SQL on the current session with paging applied. ALIAS_TO_ENTITY_MAP returns each
     * row as a Map keyed by column alias.
     */
    private List getDados(String query, Integer registroInicial,Integer nrRegistros) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createSQLQuery(query);
        q.setMaxResults(nrRegistros);
        q.setFirstResult(registroInicial);        
        q.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return q.list();
    }

    /**
     * Builds a Criteria query on the entity named by the element's name attribute, projecting each
     * field child's name property under the alias given in column_cupom. With several fields, each
     * row is an Object[] in field order; with one field, it is the bare value.
     */
    private List createCriteria(int nrRegistros,int registroInicial,Element entidade, Date data) {
        String nomeEntidade = entidade.getAttributeValue("name");
        String flagField = entidade.getAttributeValue("flag_name");
        
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(nomeEntidade);
        ProjectionList projections = Projections.projectionList();
        
        List<Element> fields = entidade.getChildren("field");
        for (Element field : fields) {
            //adicionando campos para retornar 
            String fieldName = field.getAttributeValue("name");
            String alias = field.getAttributeValue("alias");
            String fieldNameTableCupom = field.getAttributeValue("column_cupom");
            // A field with an alias attribute joins that association path by left outer join,
            // using the path itself as the alias. Rows with no associated object are kept.
            if (alias != null) {
                c.createAlias(alias, alias, JoinType.LEFT_OUTER_JOIN);
            }
            
            projections.add(Projections.alias(Projections.property(fieldName), fieldNameTableCupom));
        }
        
        c.setProjection(projections);
        
        // With both a last sync date and a flag_name, only rows whose flag is on or after that
        // date, or still null, are returned. If either is missing, every row is eligible.
        if (data != null && flagField != null) {
            c.add(Restrictions.or(
                    Restrictions.ge(flagField, data), 
                    Restrictions.isNull(flagField)
            ));
        }
        
        // Example: nrRegistros 100 and registroInicial 200 skip the first 200 matching rows and
        // return at most the next 100.
        c.setMaxResults(nrRegistros);
        c.setFirstResult(registroInicial); 
        return c.list();
    }

}
