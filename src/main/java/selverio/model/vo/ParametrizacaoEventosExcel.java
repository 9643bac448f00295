/*
 * Maps an Excel event parametrization to table parametrizacao_excel_eventos and owns its
 * ItemParametrizacaoEventosExcel entries. The items hold the link through their parametrizacao
 * property, are saved and deleted with the parent, and are deleted when removed from the list.
 * Equality and hashing use only the identifier, and toString gives an upper-cased description for
 * display.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "parametrizacao_excel_eventos")
@QueryClassFinder(name = "Parametrizacao Excel")
@DinamycReportClass(name = "Parametrizacao Excel")
public class ParametrizacaoEventosExcel implements Serializable {

	
	private Long identificador;
	private String descricao;
	private List<ItemParametrizacaoEventosExcel> itensEventos;

	/**
	 * Starts the item list empty so a new parametrization can take entries before its first save.
	 */
	public ParametrizacaoEventosExcel() {
		this.itensEventos = new ArrayList<ItemParametrizacaoEventosExcel>();
	}

	/**
	 * Filled from the GEN_PARAMETRIZACAO_EXCEL sequence on persist, so it is null until then.
	 */
	@Id
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAMETRIZACAO_EXCEL")
	@Column(name = "ID_PARAMETRIZACAO_EXCEL", unique = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 100)
	@DinamycReportMethods(name = "Descrição")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Each item must set its parametrizacao back-reference, since that side holds the foreign key.
	 * With DELETE_ORPHAN and ALL, saving the parent saves the items and removing an item from the
	 * list deletes it. The list is read by a separate select on first access, inside an open
	 * session.
	 */
	@OneToMany(mappedBy = "parametrizacao", fetch = FetchType.LAZY)
	@Cascade( { CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Item Trenamento")
	public List<ItemParametrizacaoEventosExcel> getItensEventos() {
		return itensEventos;
	}

	public void setItensEventos(List<ItemParametrizacaoEventosExcel> itensEventos) {
		this.itensEventos = itensEventos;
	}

	/**
	 * Compares only identifiers, so two unsaved instances with null identifiers are equal.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ParametrizacaoEventosExcel)) {
			return false;
		}
		ParametrizacaoEventosExcel castOther = (ParametrizacaoEventosExcel) obj;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the identifier alone to stay consistent with equals, so the value changes once the
	 * identifier is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Returns an empty text when descricao is null. The text is upper-cased with the default
	 * locale.
	 */
	@Override
	public String toString() {
		return descricao == null ? "" : descricao.toUpperCase();
	}

}
