/*
 * Describes one field of a CNAB file layout and belongs to a ConfiguracaoCnab through a required
 * foreign key. Each row stores the field's name, content, position text, file segment, key, size,
 * fill details and order number, plus mandatory and numeric flags kept as Shorts. The class has
 * only plain accessors and no equality override, so instances compare by reference.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_CONFIGURACAO_CNAB")
@DinamycReportClass(name = "Item Configuracao Cnab")
public class ItemConfiguracaoCnab implements Serializable{

    private Long identificador;
    private String campo;
    private String conteudo;
    /**
     * The column allows at most 7 characters; the class does not parse or check the text.
     */
    private String posicaoInicialFinal;    
    private String seguimentoArquivo;
    /**
     * The Short flags and sequencia default to 0 through their initialisers, so a new item starts
     * as not mandatory, not numeric and at sequence 0.
     */
    private Short obrigatorio = 0;
    private String chave;
    private ConfiguracaoCnab configuracaoCnab;
    private Long tamanho;
    private Short isNumerico = 0;    
    private String detalhesPreenchimento;
    private Integer sequencia = 0;    
    
    /**
     * Sets nothing itself. Campo, posicaoInicialFinal, seguimentoArquivo, chave and
     * configuracaoCnab have non-nullable columns and must be set before persisting.
     */
    public ItemConfiguracaoCnab() {
    	
    }
	/**
	 * Generated from the GEN_ITEM_CONFIGURACAO_CNAB sequence on persist; declared unique and
	 * non-null.
	 */
	@Id
    @Column(name = "ID_ITEM_CONFIGURACAO_CNAB", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CONFIGURACAO_CNAB")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Unlike the id, configuracaoCnab, detalhesPreenchimento and sequencia, this and several
	 * following getters carry no report annotation.
	 */
	@Column(name = "CAMPO", nullable = false, length = 500)
	public String getCampo() {
		return campo;
	}
	
	public void setCampo(String campo) {
		this.campo = campo;
	}
	
	@Column(name = "CONTEUDO", length = 500)
	public String getConteudo() {
		return conteudo;
	}
	
	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}
	
	@Column(name = "POSICAO_INICIAL_FINAL", nullable = false, length = 7)	
	public String getPosicaoInicialFinal() {
		return posicaoInicialFinal;
	}
	
	public void setPosicaoInicialFinal(String posicaoInicialFinal) {
		this.posicaoInicialFinal = posicaoInicialFinal;
	}

	@Column(name = "SEGUIMENTO_ARQUIVO", nullable = false, length = 100)
	public String getSeguimentoArquivo() {
		return seguimentoArquivo;
	}
	
	public void setSeguimentoArquivo(String seguimentoArquivo) {
		this.seguimentoArquivo = seguimentoArquivo;
	}
	
	@Column(name ="OBRIGATORIO")
	public Short getObrigatorio() {
		return obrigatorio;
	}
	public void setObrigatorio(Short obrigatorio) {
		this.obrigatorio = obrigatorio;
	}
    @Column(name = "CHAVE", nullable = false, length = 500)
	public String getChave() {
		return chave;
	}
	
	public void setChave(String chave) {
		this.chave = chave;
	}
	@Column(name = "TAMANHO")
	public Long getTamanho() {
		return tamanho;
	}
	
	public void setTamanho(Long tamanho) {
		this.tamanho = tamanho;
	}
	
	@Column(name = "IS_NUMERICO")
	public Short getIsNumerico() {
		return isNumerico;
	}
	public void setIsNumerico(Short isNumerico) {
		this.isNumerico = isNumerico;
	}
	
	/**
	 * Required and lazily loaded; every item must point to its owning configuration before it is
	 * saved.
	 */
	@ManyToOne(targetEntity = ConfiguracaoCnab.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONFIGURACAO_CNAB", nullable = false)
	@DinamycReportMethods(name="Configuracao Cnab")
	@ForeignKey(name = "FK_ITEM_CONFIGURACAO_CNAB")	
	public ConfiguracaoCnab getConfiguracaoCnab() {
		return configuracaoCnab;
	}
	
	public void setConfiguracaoCnab(ConfiguracaoCnab configuracaoCnab) {
		this.configuracaoCnab = configuracaoCnab;
	}
	
	/**
	 * Declares a column length of 10000 characters for free-text filling details, far larger than
	 * the other text columns.
	 */
	@Column(name = "detalhes_preenchimento",length = 10000)
	@DinamycReportMethods(name="Detalhes Preenchimento")
    public String getDetalhesPreenchimento() {
	return detalhesPreenchimento;
    }

    public void setDetalhesPreenchimento(String detalhesPreenchimento) {
	this.detalhesPreenchimento = detalhesPreenchimento;
    }
    
    /**
     * Nullable column, though the field starts at 0; the class applies no ordering of its own.
     */
    @Column(name = "SEQUENCIA")
    @DinamycReportMethods(name="Sequencia")
	public Integer getSequencia() {
		return sequencia;
	}
	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}
    
    
}
