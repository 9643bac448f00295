/*
 * Maps one value to PROSP_PES_M_FICHA_TEC_ITEM, entered for one ItemModeloFichaTecnica within one
 * ProspPessoasModFichaTec. This side holds both foreign keys, so the persistence provider writes
 * the links from these references and not from the parent's list. The value is text of up to 1000
 * characters. Equality and hashing follow the generated identifier the same way as in the parent
 * class.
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

@SuppressWarnings("serial")
@Entity
@Table(name = "PROSP_PES_M_FICHA_TEC_ITEM")
@QueryClassFinder(name = "Prospeccao Pessoas Ficha Tecnica Item")
@DinamycReportClass(name = "Prospeccao Pessoas Ficha Tecnica Item")
public class ProspPessoasModFichaTecItem implements Serializable {

	private Long identificador;
	private ItemModeloFichaTecnica itensModeloFichaTecnica;
	private String valor;
	private ProspPessoasModFichaTec prospPessoasModFichaTec;

	public ProspPessoasModFichaTecItem() {
		super();
	}

	@Id
	@Column(name = "ID_PROSP_PES_M_FICHA_TEC_ITEM")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_prosp_pes_m_ficha_tec_item")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Eager by default and nullable, this links the value to one ItemModeloFichaTecnica.
	 */
	@ManyToOne
	@JoinColumn(name = "id_item_modelo_ficha_tecnica")
	@DinamycReportMethods(name = "Item Modelo Ficha Tecnica")
	@ForeignKey(name = "FK_PR_PES_M_FICHA_TEC_ITEM_IT_M")
	public ItemModeloFichaTecnica getItensModeloFichaTecnica() {
		return itensModeloFichaTecnica;
	}

	public void setItensModeloFichaTecnica(ItemModeloFichaTecnica itensModeloFichaTecnica) {
		this.itensModeloFichaTecnica = itensModeloFichaTecnica;
	}

	/**
	 * The column is declared with length 1000, and this class does not check the length of what is
	 * set.
	 */
	@Column(name = "Valor", length = 1000)
	@DinamycReportMethods(name = "Valor")
	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * Owning side of the parent's itensModFichaTecnica list: id_prosp_pessoas_mod_ficha_tec is
	 * written from this reference, so it must be set whenever the item is added to that list.
	 */
	@ManyToOne
	@JoinColumn(name = "id_prosp_pessoas_mod_ficha_tec")
	@DinamycReportMethods(name = "Prosp Pessoas Modelo Ficha Tecnica")
	@ForeignKey(name = "FK_PR_PES_M_FICHA_TEC_ITEM_PR_P")
	public ProspPessoasModFichaTec getProspPessoasModFichaTec() {
		return prospPessoasModFichaTec;
	}

	public void setProspPessoasModFichaTec(ProspPessoasModFichaTec prospPessoasModFichaTec) {
		this.prospPessoasModFichaTec = prospPessoasModFichaTec;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProspPessoasModFichaTecItem))
			return false;

		ProspPessoasModFichaTecItem castOther = (ProspPessoasModFichaTecItem) other;
		// Falls back to Object.equals while either identifier is null, so an unsaved item equals
		// only itself.
		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Matches equals, because equal identifiers give equal hashes, and every unsaved item gets
		// 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
