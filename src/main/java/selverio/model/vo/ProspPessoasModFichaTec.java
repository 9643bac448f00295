/*
 * Maps a record to prosp_pessoas_mod_ficha_tec that ties one ProspeccaoPessoas to one
 * ModeloFichaTecnica and holds the ProspPessoasModFichaTecItem values entered for it. The items
 * hold the foreign key back to this record, and Hibernate cascades every operation to them,
 * deleting any item removed from the list. Both many-to-one links use the JPA default eager fetch
 * and accept null. Equality follows the generated identifier when both objects have one, and
 * object identity otherwise.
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
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "prosp_pessoas_mod_ficha_tec")
@QueryClassFinder(name = "Prospeccao Pessoas Ficha Tecnica")
@DinamycReportClass(name = "Prospeccao Pessoas Ficha Tecnica")
public class ProspPessoasModFichaTec implements Serializable {

	private Long identificador;
	private ModeloFichaTecnica modeloFichaTecnica;
	private ProspeccaoPessoas prospeccaoPessoas;
	/**
	 * Starts empty, so items can be added before the record is first saved.
	 */
	private List<ProspPessoasModFichaTecItem> itensModFichaTecnica = new ArrayList<ProspPessoasModFichaTecItem>();;

	public ProspPessoasModFichaTec() {
		super();
	}

	@Id
	@Column(name = "id_prosp_pessoas_mod_ficha_tec")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_prosp_pessoas_mod_ficha_tec")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_modelo_ficha_tecnica")
	@DinamycReportMethods(name = "Modelo Ficha Tecnica")
	@ForeignKey(name = "FK_PROSP_PES_M_FICHA_TEC_M_F_TE")
	public ModeloFichaTecnica getModeloFichaTecnica() {
		return modeloFichaTecnica;
	}

	public void setModeloFichaTecnica(ModeloFichaTecnica modeloFichaTecnica) {
		this.modeloFichaTecnica = modeloFichaTecnica;
	}

	@ManyToOne
	@JoinColumn(name = "id_prospeccao_pessoas")
	@DinamycReportMethods(name = "Prospeccao Pessoas")
	@ForeignKey(name = "FK_PROSP_PES_M_FICHA_TEC__PR_PE")
	public ProspeccaoPessoas getProspeccaoPessoas() {
		return prospeccaoPessoas;
	}

	public void setProspeccaoPessoas(ProspeccaoPessoas prospeccaoPessoas) {
		this.prospeccaoPessoas = prospeccaoPessoas;

	}

	/**
	 * The item's prospPessoasModFichaTec property owns the link. An item added to this list must
	 * also get setProspPessoasModFichaTec with this record, or its foreign key stays empty. ALL
	 * saves and deletes the items with this record, and DELETE_ORPHAN deletes an item once it
	 * leaves the list.
	 */
	@OneToMany(mappedBy = "prospPessoasModFichaTec")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Indicantes")
	public List<ProspPessoasModFichaTecItem> getItensModFichaTecnica() {
		return itensModFichaTecnica;
	}

	public void setItensModFichaTecnica(List<ProspPessoasModFichaTecItem> itensModFichaTecnica) {
		this.itensModFichaTecnica = itensModFichaTecnica;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProspPessoasModFichaTec))
			return false;

		ProspPessoasModFichaTec castOther = (ProspPessoasModFichaTec) other;
		// Identifiers are compared only when both are set; otherwise Object.equals applies, so an
		// unsaved record equals only itself.
		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Every unsaved record hashes to 629, and a record with identifier 12 hashes to 629 + 12 =
		// 641.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
