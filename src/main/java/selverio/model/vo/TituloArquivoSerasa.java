/*
 * Maps a row of TITULO_ARQUIVO_SERASA, which ties an ArquivoSerasa to a Titulo, a BaixaTitulo or a
 * LogTitulos; each of these is a lazily loaded many-to-one link. Each one-argument constructor
 * fills just one of the three title-side links and leaves the file link and the id unset, so
 * setters must supply the file link before saving. The id comes from the GEN_TITULO_ARQUIVO_SERASA
 * sequence on insert, and equals and hashCode both depend on it.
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
@Table(name="TITULO_ARQUIVO_SERASA")
@DinamycReportClass(name = "Titulo Arquivo Serasa")
public class TituloArquivoSerasa implements Serializable {

	private Long identificador;
	private ArquivoSerasa arquivoSerasa;
	private Titulo titulo;
	private BaixaTitulo baixaTitulo;
	private LogTitulos logTitulos;

	/**
	 * JPA needs a no-argument constructor to build instances when loading rows, because other
	 * constructors are declared.
	 */
	public TituloArquivoSerasa(){		
	}
		
	public TituloArquivoSerasa(Titulo titulo) {
		this.titulo = titulo;
	}
	
	public TituloArquivoSerasa(BaixaTitulo baixaTitulo) {
		this.baixaTitulo = baixaTitulo;
	}
	
	public TituloArquivoSerasa(LogTitulos logTitulos) {
		this.logTitulos = logTitulos;
	}
	
	@Id
	@Column(name = "ID_TITULO_ARQUIVO_SERASA") 
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TITULO_ARQUIVO_SERASA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With lazy fetch, a loaded instance may return an uninitialized proxy here, and reading the
	 * proxy's fields needs an open session. The same applies to the other three links.
	 */
	@ManyToOne(targetEntity = ArquivoSerasa.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_ARQUIVO_SERASA")
	@DinamycReportMethods(name = "Arquivo Serasa")
	@ForeignKey(name = "FK_TITULO_ARQ_SERASA_SERAZ")
	public ArquivoSerasa getArquivoSerasa() {
		return arquivoSerasa;
	}

	public void setArquivoSerasa(ArquivoSerasa arquivoSerasa) {
		this.arquivoSerasa = arquivoSerasa;
	}

	@ManyToOne(targetEntity = Titulo.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_TITULO")			
	@DinamycReportMethods(name = "Titulo")
	@ForeignKey(name = "FK_TITULO_ARQUIVO_SERASA_TITULO")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}
	
	@ManyToOne(targetEntity = BaixaTitulo.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_BAIXA_TITULO")			
	@DinamycReportMethods(name = "Baixa Titulo")
	@ForeignKey(name = "FK_TITULO_ARQ_SERASA_BAIXA")
	public BaixaTitulo getBaixaTitulo() {
		return baixaTitulo;
	}
	
	public void setBaixaTitulo(BaixaTitulo baixaTitulo) {
		this.baixaTitulo = baixaTitulo;
	}

	@ManyToOne(targetEntity = LogTitulos.class, fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_LOG_TITULOS")			
	@DinamycReportMethods(name = "Log Titulos")
	@ForeignKey(name = "FK_TITULO_ARQUIVO_SERASA_LOG_TI")
	public LogTitulos getLogTitulos() {
		return logTitulos;
	}

	public void setLogTitulos(LogTitulos logTitulos) {
		this.logTitulos = logTitulos;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TituloArquivoSerasa))
		  return false;
		TituloArquivoSerasa castOther = (TituloArquivoSerasa) obj;
		
		// Ids are compared only when both are set. If either is null, the result is object
		// identity, so an unsaved instance equals only itself.
		if (castOther.getIdentificador() != null && this.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// A null id still gives a fixed hash: HashCodeBuilder multiplies its seed 17 by 37 and
		// adds nothing, which gives 629. Every unsaved instance therefore shares that value, and
		// the hash changes once the id is assigned, so don't keep the instance in a hashed
		// collection across the save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
