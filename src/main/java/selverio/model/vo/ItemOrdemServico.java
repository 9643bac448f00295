/*
 * Maps one service line of a service order: the maintenance service performed, the owning order, a
 * per-order code and an optional closing record. Both the service and the order are required
 * foreign keys, and the code must be unique within its order. The closing record hangs off this
 * item by a one-to-one whose join column sits on the closing side, and saves and deletes cascade
 * to it. Equality uses the sequence identifier once it exists and object identity before that.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique pair means order 5 cannot hold two items with codigo 1, while order 6 may reuse
 * codigo 1.
 */
@Entity
@Table(name = "ITEM_ORDEM_SERVICO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_ITEM_ORDEM_SERVICO", columnNames = { "ID_ORDEM_SERVICO",
		"CODIGO" }) })
@QueryClassFinder(name = "Item O.S.")
@DinamycReportClass(name = "Item O.S.")
public class ItemOrdemServico implements Serializable {

	private Long identificador;
	private ServicoManutencao servico;
	private OrdemServico ordemServico;
	private FechamentoItemOS fechamentoItemOs;
	// The getter carries no @Column, so this property maps to the default column named after it,
	// which is the CODIGO column the unique constraint lists.
	private Long codigo;

	@Id
	@Column(name = "ID_ITEM_ORDEM_SERVICO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_ORDEM_SERVICO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Item O.S.")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// The join column is non-null, so a service must be set before the item is flushed.
	@JoinColumn(name = "ID_SERVICO", nullable = false)
	@ManyToOne(targetEntity = ServicoManutencao.class, fetch = FetchType.LAZY)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "servico.identificador", name = "Servico") })
	@DinamycReportMethods(name = "Servico")
	@ForeignKey(name = "FK_ITEM_ORDEM_SERVICO_SERV_MANU")
	public ServicoManutencao getServico() {
		return servico;
	}

	public void setServico(ServicoManutencao servico) {
		this.servico = servico;
	}

	// Also required at flush; together with codigo it forms the table's unique key.
	@JoinColumn(name = "ID_ORDEM_SERVICO", nullable = false)
	@ManyToOne(targetEntity = OrdemServico.class, fetch = FetchType.LAZY)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ordemServico.identificador", name = "Ordem Servico") })
	@DinamycReportMethods(name = "Ordem Servico")
	@ForeignKey(name = "FK_ITEM_ORDEM_SERVICO_ORD_SERV")
	public OrdemServico getOrdemServico() {
		return ordemServico;
	}

	public void setOrdemServico(OrdemServico ordemServico) {
		this.ordemServico = ordemServico;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemOrdemServico)) {
			return false;
		}
		ItemOrdemServico castOther = (ItemOrdemServico) other;
		// An unsaved item (null identifier) is equal only to itself.
		if (getIdentificador() == null) {
			return this == other;
		}
		// Here this item has an id, so an unsaved other (null id) compares unequal and two saved
		// items match only by id.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every unsaved item hashes to 629 but equals only itself, which still keeps the
		// equals/hashCode contract; the hash changes when the id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	// The closing record owns the join column, so its own itemOrdemServico must point back here
	// for the link to be written. Saves, updates and deletes of this item cascade to it, and it is
	// also marked for orphan deletion.
	@OneToOne(mappedBy = "itemOrdemServico", cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Fechamento O.S.")
	public FechamentoItemOS getFechamentoItemOs() {
		return fechamentoItemOs;
	}

	public void setFechamentoItemOs(FechamentoItemOS fechamentoItemOs) {
		this.fechamentoItemOs = fechamentoItemOs;
	}
	
	@DinamycReportMethods(name = "codigo")
	public Long getCodigo() {
		return codigo;
	}

	public void setCodigo(Long codigo) {
		this.codigo = codigo;
	}
	
}
