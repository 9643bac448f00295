/*
 * Maps one row of MEDIA_RECISAO_COLABORADOR as a JPA entity that links a reference and value to a
 * TipoCalculoEvento and to Recisao rows, along with an original value and three Short codes. Two
 * separate Recisao associations exist, through id_recisao and id_recisao_v, and each is set and
 * saved on its own. The @Id mapping on a getter selects property access, so the provider reads
 * every column through the getters. getValor therefore also decides what gets written, because it
 * normalises the stored field before returning it. Equality and hashing depend only on the
 * generated key.
 */
package selverio.model.vo;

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
import selverio.constants.ConstantsTipoCalculoEvento;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MEDIA_RECISAO_COLABORADOR")
@DinamycReportClass(name = "Media Recisao Colaborador")
public class MediaRecisaoColaborador implements Serializable {

    /**
     * Assigned from the GEN_RECISAO_MEDIAS sequence at persist; null before that, which is what
     * equals and hashCode see on a new instance.
     */
    private Long identificador;
    private TipoCalculoEvento tipoCalculoEvento;
    private Recisao recisao;
    private Double referencia = new Double(0);
    private Double valor = new Double(0);
    private Short informarValor = new Short("0");
    /**
     * Has no initializer; the constructor sets it to 0, unlike the other Short codes that take
     * their starting value from field initializers.
     */
    private Short tipoEvento;
    private Double valorOriginal = new Double(0);
    private Short tipoMedia = ConstantsTipoCalculoEvento.MEDIA_REFERENCIA;
    /**
     * Separate from recisao: it has its own column and foreign key, so setting one leaves the
     * other unchanged.
     */
    private Recisao recisaoV;
    private Short tipoRemuneracao = ConstantsTipoCalculoEvento.MEDIA_REFERENCIA;
    
    /**
     * The provider also calls this no-argument constructor when loading a row and then overwrites
     * tipoEvento from the tipo_evento column, so the 0 only lasts on new instances.
     */
    public MediaRecisaoColaborador() {
		super();
		this.tipoEvento = 0;
	}
    
    @Id
    @Column(name = "ID_MEDIAS_RECISAO_COLABORADOR", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_RECISAO_MEDIAS")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
        
    
    /**
	 * @return the tipoCalculoEvento
	 */
    @DinamycReportMethods(name = "Tipo Calculo Evento")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tipo_calculo_evento")
    @ForeignKey(name = "FK_MEDIA_RECISAO_COLAB_TIP_CAL")
	public TipoCalculoEvento getTipoCalculoEvento() {
		return tipoCalculoEvento;
	}

	/**
	 * @param evento the tipoCalculoEvento to set
	 */
	public void setTipoCalculoEvento(TipoCalculoEvento evento) {
		this.tipoCalculoEvento = evento;
	}

	
    /**
     * Lazy link through id_recisao; the getter can return an uninitialised proxy that needs an
     * open session.
     */
    @DinamycReportMethods(name = "Recisao")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Recisao.class)
    @JoinColumn(name = "id_recisao")
    @ForeignKey(name = "FK_MEDIA_RECISAO_COLAB_RECISAO")
    public Recisao getRecisao() {
        return recisao;
    }

    public void setRecisao(Recisao recisao) {
        this.recisao = recisao;
    }
    
    @DinamycReportMethods(name = "Referencia")
    @Column(name = "referencia", scale = 15, precision = 4)
    public Double getReferencia() {
        return referencia;
    }

    public void setReferencia(Double referencia) {
        this.referencia = referencia;
    }
    
    @DinamycReportMethods(name = "Valor")
    @Column(name = "valor", scale = 15, precision = 4, nullable = false)
    public Double getValor() {
    	// null or negative values are reported as zero
    	valor = valor != null && !(valor.doubleValue() < 0) ? valor : 0.0;
    		
        return valor;
    }

    /**
     * Stores the argument unchanged, negatives and null included; the change to zero happens only
     * on the next getValor call.
     */
    public void setValor(Double valor) {
        this.valor = valor;
    }
    
    @DinamycReportMethods(name = "Informar Valor")
    @Column(name = "informar_valor")    
    public Short getInformarValor() {
        return informarValor;
    }

    public void setInformarValor(Short informarValor) {
        this.informarValor = informarValor;
    }
  
    @DinamycReportMethods(name = "Tipo Evento")
    @Column(name = "tipo_evento")
    public Short getTipoEvento() {
        return tipoEvento;
    }

    public void setTipoEvento(Short tipoEvento) {
        this.tipoEvento = tipoEvento;
    }

    /**
     * Compares only identificador, so two unsaved instances with null keys are equal even if every
     * other field differs.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MediaRecisaoColaborador))
            return false;
        
        MediaRecisaoColaborador castOther = (MediaRecisaoColaborador) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Uses only the key, which keeps it consistent with equals; the value changes once persist
     * assigns the identifier.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

  	
    @Column(name = "VALOR_ORIGINAL", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Valor  Original")
  	public Double getValorOriginal() {
  		return valorOriginal;
  	}

  	public void setValorOriginal(Double valorOriginal) {
  		this.valorOriginal = valorOriginal;
  	}

  	/**
  	 * Starts at ConstantsTipoCalculoEvento.MEDIA_REFERENCIA on new instances and is set
  	 * independently of tipoRemuneracao, which starts at the same constant.
  	 */
  	@Column(name = "TIPO_MEDIA")
  	@DinamycReportMethods( name = "Tipo Media")
	public Short getTipoMedia() {
		return tipoMedia;
	}

	public void setTipoMedia(Short tipoMedia) {
		this.tipoMedia = tipoMedia;
	}

	/**
	 * Lazily loaded second Recisao link stored in id_recisao_v.
	 */
	@DinamycReportMethods(name = "Recisao")
	@ManyToOne(fetch=FetchType.LAZY, targetEntity = Recisao.class)
	@JoinColumn(name = "id_recisao_v")
	@ForeignKey(name = "FK_MEDIA_RECISAO_COL_RESCISAO")
	public Recisao getRecisaoV() {
		return recisaoV;
	}

	public void setRecisaoV(Recisao recisaoV) {
		this.recisaoV = recisaoV;
	}
	
	@Column(name = "tipo_remuneracao")
	@DinamycReportMethods(name = "Tipo de Remuneração")
	public Short getTipoRemuneracao() {
		return tipoRemuneracao;
	}

	public void setTipoRemuneracao(Short tipoRemuneracao) {
		this.tipoRemuneracao = tipoRemuneracao;
	}
}
