/*
 * Maps one row of setor_ap_pts_rel_contato: the points total for one SetorUsuario within one
 * ApuracaoPontosRelContato, together with the item rows behind it. The items own the link through
 * their setorApuPontosRelContato property, and saves, deletes and removals from the list cascade
 * to them. The constructor zeroes the total so the non-null column holds 0 for a fresh row. The
 * total is stored as set and is not recomputed from the items here.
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

@Entity
@Table(name = "setor_ap_pts_rel_contato")
@QueryClassFinder(name = "Setor Apuracao Pontos Relacionamento")
@DinamycReportClass(name = "Setor Apuracao Pontos Relacionamento")
public class SetorApuPontosRelContato implements Serializable {

	private Long identificador;
	private SetorUsuario setorUsuario;
	private ApuracaoPontosRelContato apuracaoPontosRelContato;
	private Double totalPontos;
	/**
	 * Starts as an empty list so a new instance can take items at once; after loading, the
	 * provider supplies its own collection.
	 */
	private List<ItemApuPontosRelContato> itensApuPontos = new ArrayList<ItemApuPontosRelContato>();

	public SetorApuPontosRelContato() {

		this.totalPontos = 0.00;

	}

	@Id
	@Column(name = "id_setor_ap_pts_rel_contato", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_setor_ap_pts_rel_contato")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador"), })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one, eager, loads the apuracao with
	 * each row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_apuracao_pts_rel_contato")
	@DinamycReportMethods(name = "Apuracao Pontos")
	@ForeignKey(name = "FK_SETOR_AP_PTS_REL_CONTATO_AC")
	public ApuracaoPontosRelContato getApuracaoPontosRelContato() {
		return apuracaoPontosRelContato;
	}

	public void setApuracaoPontosRelContato(ApuracaoPontosRelContato apuracaoPontosRelContato) {
		this.apuracaoPontosRelContato = apuracaoPontosRelContato;
	}

	/**
	 * Must not be null at flush; the constructor's 0.00 covers new rows, but setTotalPontos(null)
	 * makes the write fail.
	 */
	@Column(name = "total_pontos", scale = 15, precision =2, nullable = false)
	@DinamycReportMethods(name = "Total Pontos")
	public Double getTotalPontos() {
		return totalPontos;
	}

	public void setTotalPontos(Double totalPontos) {
		this.totalPontos = totalPontos;
	}

	/**
	 * mappedBy makes each item's setorApuPontosRelContato the side that writes the foreign key, so
	 * an item added here must also point back to this object. DELETE_ORPHAN deletes items removed
	 * from the list.
	 */
	@OneToMany(mappedBy = "setorApuPontosRelContato")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Apuracao Pontos")
	public List<ItemApuPontosRelContato> getItensApuPontos() {
		return itensApuPontos;
	}

	/**
	 * With orphan removal, Hibernate expects the loaded collection to be changed in place, so
	 * replacing it here on a managed instance can fail at flush.
	 */
	public void setItensApuPontos(List<ItemApuPontosRelContato> itensApuPontos) {
		this.itensApuPontos = itensApuPontos;
	}

	@ManyToOne
	@JoinColumn(name = "id_setor_usuario")
	@DinamycReportMethods(name = "Setor Usuario")
	@ForeignKey(name = "FK_SETOR_AP_PTS_REL_CONTATO_SU")	
	public SetorUsuario getSetorUsuario() {
		return setorUsuario;
	}

	public void setSetorUsuario(SetorUsuario setorUsuario) {
		this.setorUsuario = setorUsuario;
	}

	/**
	 * Shows the id once assigned, else Object.toString.
	 */
	@Override	
	public String toString() {
		if (this.getIdentificador() != null) {
			return this.getIdentificador().toString();
		}
		return super.toString();
	}

	/**
	 * Compares ids even when null, so any two unsaved instances are equal, while an unsaved and a
	 * saved one are not.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SetorApuPontosRelContato))
			return false;
		SetorApuPontosRelContato castOther = (SetorApuPontosRelContato) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
