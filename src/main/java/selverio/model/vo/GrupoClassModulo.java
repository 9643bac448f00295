/*
 * Maps a link between a Grupo and a ClassificacaoModulo. The classification is loaded eagerly, so
 * toString can use it after the session closes. It defines no equals or hashCode, so two instances
 * compare by object identity even when they hold the same id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table( name = "grupo_class_modulo" )
@QueryClassFinder( name = "Grupo Classificacao Modulo" )
@DinamycReportClass( name = "Grupo Classificacao Modulo" )
public class GrupoClassModulo {

	private Long identificador;
	private Grupo grupo;
	private ClassificacaoModulo classificacaoModulo;

	/**
	 * The id stays null on a new instance and is drawn from the named sequence when Hibernate
	 * first persists it.
	 */
	@Id
	@Column( name = "ID_GRUPO_classificacao_modulo" )
	@GeneratedValue( generator = "sequence", strategy = GenerationType.AUTO )
	@SequenceGenerator( name = "sequence", sequenceName = "GEN_GRUPO_classicacao_modulo" )
	@DinamycReportMethods( name = "Identificador" )
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador( Long identificador ) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn ( name = "id_grupo" )
	@DinamycReportMethods( name = "Grupo" )
	@ForeignKey( name = "FK_GRUPO_CLASS_MODULO_GR" )
	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo( Grupo grupo ) {
		this.grupo = grupo;
	}

	@ManyToOne ( fetch = FetchType.EAGER )
	@JoinColumn ( name = "id_classificacao_modulo" )
	@DinamycReportMethods( name = "Classificacao Modulo" )
	@ForeignKey( name = "FK_GRUPO_CLASS_MODULO_MOD" )
	public ClassificacaoModulo getClassificacaoModulo() {
		return classificacaoModulo;
	}

	public void setClassificacaoModulo(
			ClassificacaoModulo classificacaoModulo ) {
		this.classificacaoModulo = classificacaoModulo;
	}

	/**
	 * Shows the classification's own text. With no classification set, it falls back to
	 * Object.toString, which gives the class name and hash code.
	 */
	@Override
	public String toString() {
		if ( this.classificacaoModulo != null ) {
			return this.classificacaoModulo.toString();
		} else {
			return super.toString();
		}
	}

}
