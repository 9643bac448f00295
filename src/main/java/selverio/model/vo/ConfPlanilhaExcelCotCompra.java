/*
 * Stores a described spreadsheet, kept as raw bytes in arquivo_planilha, together with the item
 * rows that configure it. The items own the foreign key through their confPlanilhaExcelCotCompra
 * field, and all operations cascade to them from here. Saving or deleting this entity saves or
 * deletes its items, and removing an item from the list deletes it. The identifier comes from
 * sequence GEN_conf_plan_exc_cot_compra.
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
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "conf_plan_exc_cot_compra")
@DinamycReportClass(name = "Configuracao Planilha Excel Cotacao Compra")
public class ConfPlanilhaExcelCotCompra implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * The getter hands out this array itself, not a copy, so a caller who changes its bytes
	 * changes the entity's state.
	 */
	private byte[] arquivoPlanilha;
	private List<ConfPlanilhaExcelCotCompraItem> itensConf = new ArrayList<ConfPlanilhaExcelCotCompraItem>();

	@Id
	@Column(name = "ID_conf_plan_exc_cot_compra")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_conf_plan_exc_cot_compra")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@Column(name = "descricao", length = 300)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "arquivo_planilha")
	@DinamycReportMethods(name = "Arquivo Planilha")
	public byte[] getArquivoPlanilha() {
		return arquivoPlanilha;
	}

	public void setArquivoPlanilha(byte[] arquivoTxt) {
		this.arquivoPlanilha = arquivoTxt;
	}

	/**
	 * mappedBy makes the item side own the foreign key, so an item added here must also have
	 * setConfPlanilhaExcelCotCompra pointing back to this parent, or its
	 * ID_conf_plan_exc_cot_compra is saved as null; DELETE_ORPHAN works on the collection
	 * Hibernate manages, which setItensConf replaces.
	 */
	@OneToMany(mappedBy = "confPlanilhaExcelCotCompra")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Configuracao Planilha")
	public List<ConfPlanilhaExcelCotCompraItem> getItensConf() {
		return itensConf;
	}

	public void setItensConf(List<ConfPlanilhaExcelCotCompraItem> itensConf) {
		this.itensConf = itensConf;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof ConfPlanilhaExcelCotCompra))
			return false;
		ConfPlanilhaExcelCotCompra castOther = (ConfPlanilhaExcelCotCompra) other;

		// An object without an id is equal only to itself.
		if ((castOther.getIdentificador() == null) || (getIdentificador() == null)) {
			return false;
		} else {
			// Two saved instances match when their identifiers are equal; for example, ids 7 and 7
			// are equal even if their descriptions differ.
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// A null identifier hashes to 629, so unsaved instances share one hash value, and equals
		// then tells them apart by identity.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the description unchanged, which may be null for an entity that has none.
		return descricao;
	}

}
