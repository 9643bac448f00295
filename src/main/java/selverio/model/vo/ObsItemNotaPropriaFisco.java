/*
 * Maps one row of OBS_ITEM_NOTA_PROP_FISCO, a text note in CONTEUDO linked lazily to an
 * ItemNotaFiscalPropria and an ObsFaturamento. It mirrors the contributor variant field for field
 * but has its own table, sequence GEN_OBS_ITEM_NOTA_PROP_FISCO and foreign-key names, so rows of
 * the two kinds never mix. The id comes from that sequence at persist time, and equals, hashCode
 * and toString use only that id.
 */
package selverio.model.vo;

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
 * JPA entity for table OBS_ITEM_NOTA_PROP_FISCO.
 */
@Entity
@Table(name = "OBS_ITEM_NOTA_PROP_FISCO")
@QueryClassFinder(name = "Obs. Item Nota Propria Fisco")
@DinamycReportClass(name = "Obs. Item Nota Propria Fisco")
public class ObsItemNotaPropriaFisco implements Serializable {

	/**
	 * Assigned by the sequence on persist; stays null on a new object until then.
	 */
	private Long identificador;
	private ItemNotaFiscalPropria itemNotaFiscalPropria;
	private ObsFaturamento obsFaturamento;
	private String conteudo;

	@Id
	@Column(name = "ID_OBS_ITEM_NOTA_PROP_FISCO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OBS_ITEM_NOTA_PROP_FISCO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The item is fetched lazily through ID_ITEM_NOTA_PROPRIA, so touching it outside an open
	 * session can fail.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_NOTA_PROPRIA")
	@ForeignKey(name = "FK_OBS_ITE_NOT_PRO_FIS_ITE_NOT_")
	@DinamycReportMethods(name = "Item Nota Fiscal Propria")
	public ItemNotaFiscalPropria getItemNotaFiscalPropria() {
		return itemNotaFiscalPropria;
	}

	public void setItemNotaFiscalPropria(ItemNotaFiscalPropria itemNotaFiscalPropria) {
		this.itemNotaFiscalPropria = itemNotaFiscalPropria;
	}

	/**
	 * Same lazy rule for the billing note joined through ID_OBS_FATURAMENTO.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OBS_FATURAMENTO")
	@ForeignKey(name = "FK_OBS_ITE_NOT_PROP_FIS_OBS_FAT")
	@DinamycReportMethods(name = "Obs Faturamento")
	public ObsFaturamento getObsFaturamento() {
		return obsFaturamento;
	}

	public void setObsFaturamento(ObsFaturamento obsFaturamento) {
		this.obsFaturamento = obsFaturamento;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// A null argument fails instanceof, so it returns false here.
		if (!(other instanceof ObsItemNotaPropriaFisco)) {
			return false;
		}
		ObsItemNotaPropriaFisco castOther = (ObsItemNotaPropriaFisco) other;
		// The check covers only the argument; a null id on this side still reaches EqualsBuilder,
		// which treats null against any non-null id as unequal.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Equality ignores the note text and both links: ids 4 and 4 are equal, 4 and 9 are not.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash of the id only, matching equals; all unsaved instances share the hash of null.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints just the id, e.g. "4", or "null" before the first save.
		return String.valueOf(getIdentificador());
	}

	/**
	 * CONTEUDO has no declared length, so a generated schema uses JPA's default of 255.
	 */
	@Column(name = "CONTEUDO")
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}
}
