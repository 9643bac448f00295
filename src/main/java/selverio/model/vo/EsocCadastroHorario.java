/*
 * Maps esoc_cadastro_horario as a JPA entity linking a journey type, one referenced
 * InfoHorarioTrabalho and a list of InfoHorarioTrabalho rows that point back to it, plus an ativo
 * flag. Hibernate accesses state through the annotated getters and setters. There is no version
 * column and no toString override, so toString is Object's.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
import org.hibernate.annotations.ForeignKey;

/**
 * eSocial registration (S-1050) of a work schedule: the journey type, the single day entry used by
 * fixed journeys (infoHorario) and, for journey type 1, the list of day entries (listaHorario).
 */
@Entity
@Table(name = "esoc_cadastro_horario")
@DinamycReportClass(name = "Esoc Cadastro Horario")
public class EsocCadastroHorario implements Serializable {

	private Long identificador;
	private EsocTipoJornadaTrabalho tipoJornada;
	private InfoHorarioTrabalho infoHorario;
	private List<InfoHorarioTrabalho> listaHorario = new ArrayList<InfoHorarioTrabalho>();
	/**
	 * New instances start with ativo = 1; a loaded row overwrites it with the stored value, null
	 * included.
	 */
	private Short ativo = 1;

	@Id
	@Column(name = "id_esoc_cadastro_horario", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_CADASTRO_HORARIO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocTipoJornadaTrabalho.class)
	@JoinColumn(name = "id_tipo_jornada")
	@ForeignKey(name = "fk_esoc_cad_hor_tipo_jornada")
	@DinamycReportMethods(name = "Tipo Jornada")
	public EsocTipoJornadaTrabalho getTipoJornada() {
		return tipoJornada;
	}

	public void setTipoJornada(EsocTipoJornadaTrabalho tipoJornada) {
		this.tipoJornada = tipoJornada;
	}

	/**
	 * Lazy single reference stored in id_info_horario, separate from the rows collected in
	 * listaHorario, although the same InfoHorarioTrabalho type fills both.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = InfoHorarioTrabalho.class)
	@JoinColumn(name = "id_info_horario")
	@ForeignKey(name = "fk_esoc_cad_hor_info_horario")
	@DinamycReportMethods(name = "Info Horario")
	public InfoHorarioTrabalho getInfoHorario() {
		return infoHorario;
	}

	public void setInfoHorario(InfoHorarioTrabalho infoHorario) {
		this.infoHorario = infoHorario;
	}

	/**
	 * Inverse side: each InfoHorarioTrabalho's esocCadastroHorario property holds the key, and
	 * nothing cascades, so entries are linked and saved from that side.
	 */
	@OneToMany(mappedBy = "esocCadastroHorario", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Lista Horario")
	public List<InfoHorarioTrabalho> getListaHorario() {
		return listaHorario;
	}

	public void setListaHorario(List<InfoHorarioTrabalho> listaHorario) {
		this.listaHorario = listaHorario;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EsocCadastroHorario)) {
			return false;
		}
		// Identity short-circuits here; this is the only way an instance with a null id equals
		// anything.
		if (this == obj) {
			return true;
		}
		EsocCadastroHorario other = (EsocCadastroHorario) obj;
		// A saved instance equals one with the same id; against a null id EqualsBuilder returns
		// false, so saved and unsaved copies differ.
		return getIdentificador() != null
				&& new EqualsBuilder().append(getIdentificador(), other.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash is 629 with a null id and 629 + id for small ids, e.g. 633 for id 4, so it shifts
		// on save.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
