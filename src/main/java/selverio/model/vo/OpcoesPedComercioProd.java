/*
 * Maps one product entry of a commerce-order options record to table OPCOES_PED_COMERCIO_prod,
 * linking a Produto to its owning OpcoesPedidoComercio and carrying an integer indice. Annotations
 * on the getters give JPA property access, and both links are many-to-one foreign-key columns that
 * load eagerly by JPA default.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OPCOES_PED_COMERCIO_prod")
@QueryClassFinder(name = "Opcoes Pedido Comercio Produtos")
@DinamycReportClass(name = "Opcoes Pedido Comercio Produtos")
public class OpcoesPedComercioProd implements Serializable {

    private Long identificador;
    private Produto produto;
    /**
     * Defaults to 0 for new instances; a row loaded with a null indice column replaces that
     * default with null, so callers reading it as an int should check for null.
     */
    private Integer indice=0;
    private OpcoesPedidoComercio opcoesPedComercio;


    /**
     * Ids come from the GEN_OPCOES_PED_COMERCIO_prod sequence and stay null until the entity is
     * persisted.
     */
    @Id
    @Column(name = "ID_OPCOES_PED_COMERCIO_prod")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_PED_COMERCIO_prod")
    @QueryFieldsFinder(fields = {  @QueryFieldFinder(field = "identificador", name = "Identificador")  })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "id_produto")
    @DinamycReportMethods(name = "Produto")
    @ForeignKey(name = "FK_OPCOES_PED_COMERCIO_PROD_PRO")
    public Produto getProduto() {
	return produto;
    }

    public void setProduto(Produto produto) {
	this.produto = produto;
    }

    @Column(name = "indice")
    @DinamycReportMethods(name = "Indice")
    public Integer getIndice() {
	return indice;
    }

    public void setIndice(Integer indice) {
	this.indice = indice;
    }

    /**
     * The owning options record is joined through id_opcoes_ped_comercio. The property is named
     * opcoesPedComercio, so queries and the report annotations must use that spelling rather than
     * opcoesPedidoComercio as in the sibling entities.
     */
    @ManyToOne
    @JoinColumn(name = "id_opcoes_ped_comercio")
    @DinamycReportMethods(name = "Opcoes Pedido Comercio")
    @ForeignKey(name = "FK_OPCOES_PED_COMERCIO_PROD_OP")
    public OpcoesPedidoComercio getOpcoesPedComercio() {
        return opcoesPedComercio;
    }

    public void setOpcoesPedComercio(OpcoesPedidoComercio opcoesPedComercio) {
        this.opcoesPedComercio = opcoesPedComercio;
    }
}
