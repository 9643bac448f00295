/*
 * Maps an insurance record of an electronic CTe manifest to manifesto_cte_seguro: the insurer as a
 * Pessoa, the policy and endorsement numbers, a responsibility code and a Short flag column. Each
 * row points back to its ManifestoCteEletronico through id_manif_cte_eletronico, and both
 * associations load lazily. The annotations on the getters give JPA property access. Equality uses
 * the generated identifier once both sides have one, and falls back to object identity before
 * that.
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
@Table(name="manifesto_cte_seguro")
@DinamycReportClass(name="Seguro Manifesto") 
public class ManifestoCteSeguro implements Serializable{

    
    private Long identificador;
    private Pessoa seguradora;
    private String numeroApolice;
    private String numeroAverbacao;
    /**
     * New instances start at 6, so a record persisted without a call to setRespSeguro stores 6
     * rather than null. Only an explicit setRespSeguro(null) clears it.
     */
    private Short respSeguro = 6;
    private ManifestoCteEletronico manifestoCteEletronico;
   
    @Id 
    @Column(name="ID_manifesto_cte_seguro",nullable = false,unique =true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO) 
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_manifesto_cte_seguro")
    @DinamycReportMethods(name="Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
    
    /**
     * Length 20 limits the column only in generated schema. The setter does no check, so an
     * overlong value is caught, if at all, by the database.
     */
    @Column(name="numero_apolice",length=20)
    @DinamycReportMethods(name="Numero Apolice")
    public String getNumeroApolice() {
        return numeroApolice;
    }

    public void setNumeroApolice(String numeroApolice) {
        this.numeroApolice = numeroApolice;
    }

    @Column(name="numero_averbacao",length=40)
    @DinamycReportMethods(name="Numero Averbacao")
    public String getNumeroAverbacao() {
        return numeroAverbacao;
    }

    public void setNumeroAverbacao(String numeroAverbacao) {
        this.numeroAverbacao = numeroAverbacao;
    }

    @ManyToOne(targetEntity = Pessoa.class, fetch=FetchType.LAZY) 
    @JoinColumn(name = "id_seguradora")
    @DinamycReportMethods(name="Seguradora")
    @ForeignKey(name="FK_MANIF_CTE_SEGURO_SEGURADORA")
    public Pessoa getSeguradora() {
        return seguradora;
    }

    public void setSeguradora(Pessoa seguradora) {
        this.seguradora = seguradora;
    }

    @Override
    public boolean equals(Object other) {
         // Until both sides have a generated identifier, Object identity decides, so two unsaved
         // records are equal only when they are the same instance. Once both have ids, 10 and 10
         // match regardless of instance.
         if (!(other instanceof ManifestoCteSeguro))
            return false;
         ManifestoCteSeguro castOther = (ManifestoCteSeguro) other;
         if(this.getIdentificador() == null || castOther.getIdentificador() == null)
            return super.equals(other);

         return new EqualsBuilder().append(this.getIdentificador(),
                  castOther.getIdentificador()).isEquals();
    }

    /**
     * Stays consistent with equals, since unsaved instances are equal only to themselves. The hash
     * moves from 629 (null id: 17*37) to a new value when persisting assigns the id, so a
     * hash-based collection that held the instance beforehand no longer finds it by lookup.
     */
    @Override
    public int hashCode() {
         return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Column(name="resp_seguro")
    @DinamycReportMethods(name="Responsavel Seguro")
    public Short getRespSeguro() {
        return respSeguro;
    }

    public void setRespSeguro(Short respSeguro) {
        this.respSeguro = respSeguro;
    }

    /**
     * No targetEntity is given, so JPA takes ManifestoCteEletronico from the getter's return type.
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="id_manif_cte_eletronico")
    @DinamycReportMethods(name="Manifesto Cte Eltetronico")
    @ForeignKey(name="FK_MANIF_CTE_SEGURO_MANIFESTO")
    public ManifestoCteEletronico getManifestoCteEletronico() {
        return manifestoCteEletronico;
    }

    public void setManifestoCteEletronico(ManifestoCteEletronico manifestoCteEletronico) {
        this.manifestoCteEletronico = manifestoCteEletronico;
    }

    
    

	/**
	 * Mapped as a Short column, not a boolean. It has no default, so it stays null until set.
	 */
	private Short concatenarNumeroCteAverb;

	@Column(name = "CONCATENAR_NUMERO_CTE_AVERB")
	@DinamycReportMethods(name = "Concatenar Numero Cte Averb")
	public Short getConcatenarNumeroCteAverb() {
		return concatenarNumeroCteAverb;
	}

	public void setConcatenarNumeroCteAverb(Short concatenarNumeroCteAverb) {
		this.concatenarNumeroCteAverb = concatenarNumeroCteAverb;
	}
}
