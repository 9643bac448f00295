/*
 * Join entity linking a Sindicato to a CadastroConvencaoColetiva, one row per link in
 * sindicato_convecao_coletiva with its own sequence-generated id. Both links are lazy and their
 * join columns allow null, so a row can be built from the union side alone with the one-argument
 * constructor and given its convention later. Equality follows the generated id.
 */
package selverio.model.vo;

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
@Table(name = "sindicato_convecao_coletiva")
@DinamycReportClass(name = "Sindicato Convenção Coletiva")
public class SindicatoConvecaoColetiva implements Serializable {

	/**
	 * Null until persist draws it from GEN_SINDICATO_CONV_COLETIVA; equals and hashCode depend on
	 * it.
	 */
	private Long identificador;
	private Sindicato sindicato;
	private CadastroConvencaoColetiva convencao;
	
	public SindicatoConvecaoColetiva() {
	}
	
	/**
	 * Sets only the union side; convencao stays null until setConvencao is called.
	 */
	public SindicatoConvecaoColetiva(Sindicato sindicato){
		this.sindicato = sindicato;
	}
	
	@Id
	@Column(name = "ID_SINDICATO_CONV_COLETIVA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SINDICATO_CONV_COLETIVA")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy link, so outside an open session only the proxy's id can be read without a lazy
	 * initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=Sindicato.class)
	@JoinColumn(name="id_sindicato")
	@DinamycReportMethods(name=" Sindicato ")
	@ForeignKey(name = "FK_SINDICATO_CONVECAO")
	public Sindicato getSindicato() {
		return sindicato;
	}

	public void setSindicato(Sindicato sindicato) {
		this.sindicato = sindicato;
	}

	/**
	 * Equality by identifier, as in Sindicato; unsaved links (null identificador) are equal only
	 * to themselves, so several new ones can be kept in a Set.
	 */
	public boolean equals(Object other) {
    	if (this == other)
    		return true;
    	if (!(other instanceof SindicatoConvecaoColetiva))
    		return false;
    	
    	SindicatoConvecaoColetiva castOther = (SindicatoConvecaoColetiva) other;
    	if (this.getIdentificador() == null || castOther.getIdentificador() == null)
    		return false;
    	
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * Every unsaved link hashes to 17*37 = 629, so they share one bucket, but equals keeps them
	 * distinct. The hash changes once the id is assigned, so sets holding unsaved links need
	 * rebuilding after persist.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroConvencaoColetiva.class)
	@JoinColumn(name="id_convencao_coletiva")
	@DinamycReportMethods(name="Convenção Coletiva")
	@ForeignKey(name = "FK_CADASTRO_CONVENCAO_SINDICATO")
	public CadastroConvencaoColetiva getConvencao() {
		return convencao;
	}

	public void setConvencao(CadastroConvencaoColetiva convencao) {
		this.convencao = convencao;
	}
	
}
