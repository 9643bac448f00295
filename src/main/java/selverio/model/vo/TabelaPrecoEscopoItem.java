/*
 * JPA entity on table TABELA_PRECO_ESCOPO_ITEM that stores a value for one ItemTabelaPrecoEscopo
 * inside a TabelaEscopo, together with an ativo flag. Both references are many-to-one links owned
 * by this row. The annotations on the getters give property access, and equality and hashing
 * follow the same id-based scheme as TabelaPrecoEscopo.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TABELA_PRECO_ESCOPO_ITEM")
@QueryClassFinder(name = "Tabela Preco Escopo Item")
@DinamycReportClass(name = "Tabela Preco Escopo Item")
public class TabelaPrecoEscopoItem implements Serializable {

	private Long identificador;

	private ItemTabelaPrecoEscopo itemTabelaPrecoEscopo;
	/**
	 * Starts at 0 because the VALOR column is declared not null.
	 */
	private Double valor = 0d;
	

	private TabelaEscopo tabelaEscopo;
	/**
	 * New rows start with ativo 1, though the column itself allows null.
	 */
	private Short ativo = 1;

	@Id
	@Column(name = "ID_TABELA_PRECO_ESCOPO_ITEM")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_PRECO_ESCOPO_ITEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * ManyToOne defaults to eager fetching, so loading this row also loads the referenced item.
	 */
	@JoinColumn(name = "ID_ITEM_TABELA_PRECO_ESCOPO")
	@DinamycReportMethods(name = "Item Tabela Preco Escopo")
	@ManyToOne
	@ForeignKey(name = "FK_TABELA_PRECO_ESCOPO_ITEM_IT")
	public ItemTabelaPrecoEscopo getItemTabelaPrecoEscopo() {
		return itemTabelaPrecoEscopo;
	}

	@Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valor", name = "Valor") })
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}


	@JoinColumn(name = "ID_TABELA_ESCOPO")
	@DinamycReportMethods(name = "Tabela Escopo")
	@ManyToOne
	@ForeignKey(name = "FK_TABELA_PRECO_ESCOPO_ITEM_TB")
	public TabelaEscopo getTabelaEscopo() {
		return tabelaEscopo;
	}

	@Column(name = "ATIVO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ativo", name = "Ativo") })
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	/**
	 * The setters follow the getters here. With property access Hibernate pairs each getter with
	 * its setter by name, so the names must keep matching.
	 */
	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	public void setItemTabelaPrecoEscopo(final ItemTabelaPrecoEscopo itemTabelaPrecoEscopo) {
		this.itemTabelaPrecoEscopo = itemTabelaPrecoEscopo;
	}

	public void setValor(final Double valor) {
		this.valor = valor;
	}

	public void setTabelaEscopo(TabelaEscopo tabelaEscopo) {
		this.tabelaEscopo = tabelaEscopo;
	}

	public void setAtivo(final Short ativo) {
		this.ativo = ativo;
	}

	@Override
	public String toString() {

		// Requires itemTabelaPrecoEscopo to be set; when it is null this throws
		// NullPointerException.
		return itemTabelaPrecoEscopo.getDescricao();
	}

	public boolean equals(Object other) {
		if (!(other instanceof TabelaPrecoEscopoItem)) {
			return false;
		}
		TabelaPrecoEscopoItem castOther = (TabelaPrecoEscopoItem) other;
		// Ids 3 and 3 give true; with either id null, super.equals compares identity only.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	public int hashCode() {
		// A null id hashes to 629 and id 3 to 632, so the hash shifts once the row is saved.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
