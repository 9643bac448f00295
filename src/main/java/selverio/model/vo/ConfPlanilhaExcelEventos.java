/*
 * Maps one row of table conf_plan_exc_eventos as a Hibernate entity through its getters. Access is
 * by property because @Id sits on a getter. Each row holds a description, a byte array and an
 * owned list of ConfPlanilhaExcelEventosItem rows. The items point back through their
 * confPlanilhaExcelEventos property, which holds the foreign key, and saves and deletes of this
 * object cascade to them. equals and hashCode depend only on the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;

@Entity
@Table(name = "conf_plan_exc_eventos")
@DinamycReportClass(name = "Configuracao Planilha Excel Eventos")
public class ConfPlanilhaExcelEventos implements Serializable {
	
	private Long identificador;
	private String descricao;
	private byte[] arquivoPlanilha;
	/**
	 * Starts as an empty list so a new, unsaved object can take items without a null check. When
	 * Hibernate loads a row, it swaps in its own tracked collection through the setter.
	 */
	private List<ConfPlanilhaExcelEventosItem> itensConf = new ArrayList<ConfPlanilhaExcelEventosItem>();

	@Id
	@Column (name = "ID_conf_plan_exc_eventos")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_conf_plan_exc_eventos")
	@QueryFieldsFinder (fields = {@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@QueryFieldsFinder (fields = {@QueryFieldFinder(field = "descricao", name = "Descricao") })
	@Column (name = "descricao", length = 300)
	@DinamycReportMethods (name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column (name = "arquivo_planilha")
	@DinamycReportMethods (name = "Arquivo Planilha")
	public byte[] getArquivoPlanilha() {
		return arquivoPlanilha;
	}

	public void setArquivoPlanilha(byte[] arquivoPlanilha) {
		this.arquivoPlanilha = arquivoPlanilha;
	}

	/**
	 * Because of mappedBy, adding an item to this list does not link it. The item's
	 * setConfPlanilhaExcelEventos must also point at this object, or its foreign key column is
	 * written as null. DELETE_ORPHAN deletes an item's row once the item leaves this list and the
	 * session flushes.
	 */
	@OneToMany (mappedBy = "confPlanilhaExcelEventos")
	@Cascade (value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods (name = "Itens Eventos Configuracao Planilha")
	public List<ConfPlanilhaExcelEventosItem> getItensConf() {
		return itensConf;
	}

	/**
	 * On a loaded object, change the list the getter returns rather than passing a new one here.
	 * Hibernate tracks orphan removal through the collection it set, and it rejects a dropped
	 * reference to that collection at flush.
	 */
	public void setItensConf(List<ConfPlanilhaExcelEventosItem> itensConf) {
		this.itensConf = itensConf;
	}

	/**
	 * Two instances are equal only when both have a non-null identificador and the ids match.
	 * An unsaved instance is equal only to itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ConfPlanilhaExcelEventos)) {
			return false;
		}
		ConfPlanilhaExcelEventos castOther = (ConfPlanilhaExcelEventos) other;
		if (castOther.getIdentificador()!=null && getIdentificador() != null) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return false;
		}
	}
	
	/**
	 * Built from identificador alone with HashCodeBuilder's defaults of 17 and 37. A null id gives
	 * 17 × 37 = 629, and id 5 gives 629 + 5 = 634. The value therefore changes when a save assigns
	 * the id, so an unsaved object placed in a HashSet is not found there after it is saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Returns the description as is, so it is null until one is set.
	 */
	@Override
	public String toString() {
		return descricao;
	}	
}
