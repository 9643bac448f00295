/*
 * Maps a row of OPCOES_TIPO_INS_CONT that ties an inspection type to a numbering control under one
 * set of vehicle inspection options, each held as a lazily fetched many-to-one reference. Equality
 * uses the identifier only when both sides have one and otherwise falls back to object identity.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table( name = "OPCOES_TIPO_INS_CONT" )
@QueryClassFinder( name = "Opcoes Inspecao Tipo Inspecao ")
@DinamycReportClass( name = "Opcoes Inspecao Tipo Inspecao ")
public class OpcoesInspecaoTipoInspecaoContNumeracao implements Serializable {

	/**
	 * Null until persist assigns it from GEN_OPCOES_TIPO_INS_CONT; equals changes behaviour
	 * depending on whether it is set.
	 */
	private Long identificador;
	private TipoInspecao tipoInspecao;
	private ControleNumeracaoInsp controleNumeracao;
	private OpcoesInspecaoVeicular opcoesVeicular;

	@Id
	@Column( name = "ID_OPCOES_TIPO_INS_CONT", nullable = false )
	@GeneratedValue( generator = "sequence", strategy = GenerationType.AUTO )
	@SequenceGenerator( name = "sequence", sequenceName = "GEN_OPCOES_TIPO_INS_CONT" )
	@QueryFieldsFinder( fields = {  @QueryFieldFinder( field = "identificador", name = "Identificador" ) } )
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador( Long identificador ) {
		this.identificador = identificador;
	}
	
	/**
	 * All three references are lazy with an explicit targetEntity, so reading their state needs an
	 * open session whenever the getters return proxies.
	 */
	@ManyToOne( fetch = FetchType.LAZY, targetEntity = TipoInspecao.class )
	@JoinColumn( name = "id_tipo_inspecao" )
	@DinamycReportMethods(name = "Tipo de Inspecao")
	@ForeignKey(name="FK_OPCOES_TIPO_INS_CONT_TI_IS")
	public TipoInspecao getTipoInspecao() {
		return tipoInspecao;
	}
	
	public void setTipoInspecao( TipoInspecao tipoInspecao ) {
		this.tipoInspecao = tipoInspecao;
	}

	@ManyToOne( fetch = FetchType.LAZY, targetEntity = ControleNumeracaoInsp.class )
	@JoinColumn( name = "id_controle_numeracao" )
	@DinamycReportMethods(name = "Controle de Numeracao")
	@ForeignKey(name="FK_OPCOES_TIPO_INS_CONT_CONT")
	public ControleNumeracaoInsp getControleNumeracao() {
		return controleNumeracao;
	}

	public void setControleNumeracao( ControleNumeracaoInsp controleNumeracao ) {
		this.controleNumeracao = controleNumeracao;
	}
	
	@ManyToOne( fetch = FetchType.LAZY, targetEntity = OpcoesInspecaoVeicular.class )
	@JoinColumn( name = "id_opcoes_veicular" )
	@DinamycReportMethods(name = "Opcoes Veicular")
	@ForeignKey(name="FK_OPCOES_TIPO_INS_CONT_OP")
	public OpcoesInspecaoVeicular getOpcoesVeicular() {
		return opcoesVeicular;
	}

	public void setOpcoesVeicular( OpcoesInspecaoVeicular opcoesVeicular ) {
		this.opcoesVeicular = opcoesVeicular;
	}

	/**
	 * Worked case: two new instances both have null identifiers, so super.equals compares identity
	 * and they differ; two loaded copies with identifier 7 compare equal through EqualsBuilder.
	 * The getters are used instead of fields so that proxies compare correctly.
	 */
	@Override
	public boolean equals( Object other ) {
		if ( !(other instanceof OpcoesInspecaoTipoInspecaoContNumeracao) )
			return false;
		OpcoesInspecaoTipoInspecaoContNumeracao castOther = ( OpcoesInspecaoTipoInspecaoContNumeracao ) other;

		return ( this.getIdentificador() == null || castOther.getIdentificador() == null ) ? super.equals( other ) : new EqualsBuilder().append( this.getIdentificador(), castOther.getIdentificador() ).isEquals();
	}

	/**
	 * Hashes only the identifier, so every unsaved instance gets the same hash; this still agrees
	 * with the identity fallback in equals, because an object is only equal to itself and always
	 * has the same hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append( this.getIdentificador() ).toHashCode();
	}
}
