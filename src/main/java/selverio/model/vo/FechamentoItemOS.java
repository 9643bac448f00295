/*
 * JPA entity for table FECHAMENTO_item_OS: a closing record attached one-to-one to an
 * ItemOrdemServico. It owns a list of ItemFechamentoOS rows whose fechItemOrdemServico property
 * fills the join column. Saving or deleting it cascades to those rows, and rows removed from the
 * list are deleted as orphans. It also keeps a Short closed flag and a total of hours, with
 * equality by identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FECHAMENTO_item_OS")
@QueryClassFinder(name = "Fechamento Item O.S.")
@DinamycReportClass(name = "Fechamento Item O.S.")
public class FechamentoItemOS implements Serializable{

	private Long identificador;
	private ItemOrdemServico itemOrdemServico;
	/**
	 * Empty at creation, so rows can be added before the first save.
	 */
	private List<ItemFechamentoOS> itensFechamento = new ArrayList<ItemFechamentoOS>();
	private Timestamp dataAtualizacao;
	/**
	 * Defaults to 0. The report labels this flag "Servico Fechado".
	 */
	private Short fechado = 0;
	/**
	 * Defaults to 0.0, which satisfies the not-null total_horas column on a new instance.
	 */
	private Double totalHoras = 0.0;

	@Id
	@Column(name = "ID_FECHAMENTO_item_OS", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FECHAMENTO_item_OS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador"), })
	@DinamycReportMethods(name = "Id. Fechamento O.S.")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Inverse side: each ItemFechamentoOS must point back through fechItemOrdemServico, or its row
	 * keeps a null foreign key. ALL with DELETE_ORPHAN deletes children dropped from this list on
	 * flush.
	 */
	@OneToMany(mappedBy = "fechItemOrdemServico", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Fechamento O.S.")
	public List<ItemFechamentoOS> getItensFechamento() {
		return itensFechamento;
	}

	public void setItensFechamento(List<ItemFechamentoOS> itensFechamento) {
		this.itensFechamento = itensFechamento;
	}

	public boolean equals(final Object other) {
		if (!(other instanceof FechamentoItemOS))
			return false;
		FechamentoItemOS castOther = (FechamentoItemOS) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// The hash depends on the id alone: 629 while the id is null, with HashCodeBuilder's
		// defaults. It changes after the first persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	/**
	 * No fetch type is given, so JPA's default for one-to-one applies and the item is loaded
	 * eagerly with this record.
	 */
	@OneToOne
	@JoinColumn(name="id_item_ordem_servico")
	@DinamycReportMethods(name="Item Ordem Servico")
	@ForeignKey(name="FK_FECHAMENTO_ITEM_OS_ITEM_OS")
	public ItemOrdemServico getItemOrdemServico() {
		return itemOrdemServico;
	}

	public void setItemOrdemServico(ItemOrdemServico itemOrdemServico) {
		this.itemOrdemServico = itemOrdemServico;
	}
	/**
	 * Version field: each update changes it, and a flush that carries a stale value fails.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	@DinamycReportMethods(name="Servico Fechado")
	@Column(name="FECHADO")
	public Short getFechado() {
		return fechado;
	}
	
	public void setFechado(Short fechado) {
		this.fechado = fechado;
	}
	
	/**
	 * Not-null column. Setting null through setTotalHoras makes the insert or update fail.
	 */
	@Column(name="total_horas", scale=15, precision=2, nullable=false)
	@DinamycReportMethods(name="Total de horas do serviço")
	public Double getTotalHoras() {
		return totalHoras;
	}
	
	public void setTotalHoras(Double totalHoras) {
		this.totalHoras = totalHoras;
	}
	
}
