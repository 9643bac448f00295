/*
 * JPA entity for table PARAM_NOMECLATURA_PRODUTO_XML. Each row references an
 * OpcoesFaturamentoCliente, a Produto and a Cliente lazily, and owns a list of
 * ItemParamNomeclaturaProdutoXML children. The children's lifecycle follows this parent through
 * cascade and orphan removal. Ids come from sequence GEN_PARAM_NOMECLATU_PRODUTO_XML, which
 * equals, hashCode and toString depend on. No version property is mapped.
 */
package selverio.model.vo;

import javax.persistence.OneToMany;
import javax.persistence.CascadeType;
import java.util.List;
import java.util.ArrayList;
import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table PARAM_NOMECLATURA_PRODUTO_XML.
 */
@Entity
@Table(name = "PARAM_NOMECLATURA_PRODUTO_XML")
@QueryClassFinder(name = "Param. Nomeclatura Produto XML")
@DinamycReportClass(name = "Param. Nomeclatura Produto XML")
public class ParamNomeclaturaProdutoXML implements Serializable {

	private Long identificador;
	private OpcoesFaturamentoCliente opcoesFaturamentoCliente;
	private Produto produto;
	private Cliente cliente;
	/**
	 * Starts empty, so a new parent can receive items before saving; the items are persisted with
	 * the parent through the cascade on getItens.
	 */
	private List<ItemParamNomeclaturaProdutoXML> itens = new ArrayList<ItemParamNomeclaturaProdutoXML>();

	@Id
	@Column(name = "ID_PARAM_NOMECLATU_PRODUTO_XML")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_NOMECLATU_PRODUTO_XML")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded lazily through ID_OPCOES_FATURAMENTO_CLIENTE, as Produto is through ID_PRODUTO, each
	 * on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OPCOES_FATURAMENTO_CLIENTE")
	@ForeignKey(name = "FK_PARAM_NOM_PROD_XML_OP_FAT")
	@DinamycReportMethods(name = "Opcoes Faturamento Cliente")
	public OpcoesFaturamentoCliente getOpcoesFaturamentoCliente() {
		return opcoesFaturamentoCliente;
	}

	public void setOpcoesFaturamentoCliente(OpcoesFaturamentoCliente opcoesFaturamentoCliente) {
		this.opcoesFaturamentoCliente = opcoesFaturamentoCliente;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO")
	@ForeignKey(name = "FK_PARAM_NOMEC_PRODU_XML_PRODU")
	@DinamycReportMethods(name = "Produto")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ParamNomeclaturaProdutoXML)) {
			return false;
		}
		ParamNomeclaturaProdutoXML castOther = (ParamNomeclaturaProdutoXML) other;
		// An unsaved other side returns false at once; saved instances compare by identifier
		// value.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}

	/**
	 * targetEntity names the same type the getter declares; the join column is ID_CLIENTE, and
	 * unlike the other references this getter carries no constraint name or report label.
	 */
	@ManyToOne(targetEntity = Cliente.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLIENTE")
	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	/**
	 * mappedBy makes each item's paramNomeclaturaProdutoXML field own the foreign key, so an item
	 * must point back to this parent for the link to be written. CascadeType.ALL passes persist,
	 * merge and remove on to the items, and orphanRemoval deletes any item removed from this list.
	 */
	@OneToMany(mappedBy = "paramNomeclaturaProdutoXML", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public List<ItemParamNomeclaturaProdutoXML> getItens() {
		return itens;
	}

	/**
	 * Replaces the whole list reference that the cascade and orphan removal above act on.
	 */
	public void setItens(List<ItemParamNomeclaturaProdutoXML> itens) {
		this.itens = itens;
	}
}
