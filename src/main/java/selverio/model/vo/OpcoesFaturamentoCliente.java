/*
 * Maps one row that owns a list of ParamNomeclaturaProdutoXML children and a Short
 * aplicarTodoCliente column, with a sequence key and a timestamp version. The children hold the
 * foreign key through their opcoesFaturamentoCliente property. Every persistence operation on this
 * row cascades to them. Equality and hashing use the key alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table OPCOES_FATURAMENTO_CLIENTE.
 */
@Entity
@Table(name = "OPCOES_FATURAMENTO_CLIENTE")
@QueryClassFinder(name = "Opcoes Faturamento Cliente")
@DinamycReportClass(name = "Opcoes Faturamento Cliente")
public class OpcoesFaturamentoCliente implements Serializable {

	private Long identificador;
	/**
	 * This starts as an empty ArrayList, so a new instance never returns null from the getter. On
	 * load, the provider replaces it through the setter with its own collection.
	 */
	private List<ParamNomeclaturaProdutoXML> produtos = new ArrayList<ParamNomeclaturaProdutoXML>();
	private Timestamp dataAtualizacao;
	private Short aplicarTodoCliente;

	@Id
	@Column(name = "ID_OPCOES_FATURAMENTO_CLIENTE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_FATURAMENTO_CLIENTE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The child side owns the link, so an added child is only saved with the right foreign key if
	 * its opcoesFaturamentoCliente property is set as well. Because of orphanRemoval, removing a
	 * child from the list deletes its row on flush.
	 */
	@OneToMany(mappedBy = "opcoesFaturamentoCliente", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Produtos")
	public List<ParamNomeclaturaProdutoXML> getProdutos() {
		return produtos;
	}

	/**
	 * On a managed instance, Hibernate tracks the collection object it supplied. Replacing that
	 * object here with a new list, rather than clearing and refilling it, can make the flush fail
	 * for an orphan-removal collection.
	 */
	public void setProdutos(List<ParamNomeclaturaProdutoXML> produtos) {
		this.produtos = produtos;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof OpcoesFaturamentoCliente)) {
			return false;
		}
		OpcoesFaturamentoCliente castOther = (OpcoesFaturamentoCliente) other;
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
	 * This is null by default, and the code assigns no meaning of its own to the Short values.
	 */
	@Column(name = "APLICAR_TODO_CLIENTE")
	public Short getAplicarTodoCliente() {
		return aplicarTodoCliente;
	}

	public void setAplicarTodoCliente(Short aplicarTodoCliente) {
		this.aplicarTodoCliente = aplicarTodoCliente;
	}
}
