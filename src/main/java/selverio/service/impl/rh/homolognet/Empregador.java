package selverio.service.impl.rh.homolognet;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the fields directly, so getters and setters can be
 * renamed without changing the XML, but renaming a field breaks the matching propOrder entry. The
 * propOrder list fixes the order in which child elements are written. Each entry must name exactly
 * one mapped field, or creating the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "dadosIniciais", "tpInscricao", "nrCnpjCei", "noRazaoSocial", "nrCnpjEspCees",
		"nrCodigoSindicalEspCees", "tpInscricaoTomadorObra", "nrCnpjCeiTomadorObra", "cnae", "endereco", "empregado",
		"codigos" })
@XmlRootElement(name = "Empregador")
public class Empregador {

	// Fields marked required = true only affect schema generation and validation. JAXB still
	// marshals an object whose required field is null; the element is simply left out.
	@XmlElement(name = "DadosIniciais", required = true)
	protected Empregador.DadosIniciais dadosIniciais;
	@XmlElement(name = "TPInscricao", required = true)
	protected BigInteger tpInscricao;
	@XmlElement(name = "NRCnpjCei", required = true)
	protected BigInteger nrCnpjCei;
	@XmlElement(name = "NORazaoSocial", required = true)
	protected String noRazaoSocial;
	@XmlElement(name = "NRCnpjEspCees")
	protected BigInteger nrCnpjEspCees;
	@XmlElement(name = "NRCodigoSindicalEspCees")
	protected String nrCodigoSindicalEspCees;
	@XmlElement(name = "TPInscricaoTomadorObra")
	protected BigInteger tpInscricaoTomadorObra;
	@XmlElement(name = "NRCnpjCeiTomadorObra")
	protected BigInteger nrCnpjCeiTomadorObra;

	@XmlElement(name = "Cnae")
	protected BigInteger cnae;
	@XmlElement(name = "Endereco")
	protected EnderecoTipo endereco;

	// This list is created lazily by getEmpregado(), so the field stays null until first access.
	// An empty list marshals no Empregado elements, even though the element is required.
	@XmlElement(name = "Empregado", required = true)
	protected List<Empregado> empregado;
	@XmlElement(name = "Codigos")
	protected Empregador.Codigos codigos;

	/**
	 * Obtém o valor da propriedade dadosIniciais.
	 * 
	 * @return possible object is {@link Empregador.DadosIniciais }
	 * 
	 */
	public Empregador.DadosIniciais getDadosIniciais() {
		return dadosIniciais;
	}

	/**
	 * Define o valor da propriedade dadosIniciais.
	 * 
	 * @param value
	 *            allowed object is {@link Empregador.DadosIniciais }
	 * 
	 */
	public void setDadosIniciais(Empregador.DadosIniciais value) {
		this.dadosIniciais = value;
	}

	/**
	 * Obtém o valor da propriedade tpInscricao.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getTPInscricao() {
		return tpInscricao;
	}

	/**
	 * Define o valor da propriedade tpInscricao.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setTPInscricao(BigInteger value) {
		this.tpInscricao = value;
	}

	/**
	 * Obtém o valor da propriedade nrCnpjCei.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getNRCnpjCei() {
		return nrCnpjCei;
	}

	/**
	 * Define o valor da propriedade nrCnpjCei.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setNRCnpjCei(BigInteger value) {
		this.nrCnpjCei = value;
	}

	/**
	 * Obtém o valor da propriedade noRazaoSocial.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNORazaoSocial() {
		return noRazaoSocial;
	}

	/**
	 * Define o valor da propriedade noRazaoSocial.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNORazaoSocial(String value) {
		this.noRazaoSocial = value;
	}

	/**
	 * Obtém o valor da propriedade nrCnpjEspCees.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getNRCnpjEspCees() {
		return nrCnpjEspCees;
	}

	/**
	 * Define o valor da propriedade nrCnpjEspCees.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setNRCnpjEspCees(BigInteger value) {
		this.nrCnpjEspCees = value;
	}

	/**
	 * Obtém o valor da propriedade nrCodigoSindicalEspCees.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNRCodigoSindicalEspCees() {
		return nrCodigoSindicalEspCees;
	}

	/**
	 * Define o valor da propriedade nrCodigoSindicalEspCees.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNRCodigoSindicalEspCees(String value) {
		this.nrCodigoSindicalEspCees = value;
	}

	/**
	 * Obtém o valor da propriedade tpInscricaoTomadorObra.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getTPInscricaoTomadorObra() {
		return tpInscricaoTomadorObra;
	}

	/**
	 * Define o valor da propriedade tpInscricaoTomadorObra.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setTPInscricaoTomadorObra(BigInteger value) {
		this.tpInscricaoTomadorObra = value;
	}

	/**
	 * Obtém o valor da propriedade nrCnpjCeiTomadorObra.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getNRCnpjCeiTomadorObra() {
		return nrCnpjCeiTomadorObra;
	}

	/**
	 * Define o valor da propriedade nrCnpjCeiTomadorObra.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setNRCnpjCeiTomadorObra(BigInteger value) {
		this.nrCnpjCeiTomadorObra = value;
	}

	/**
	 * Obtém o valor da propriedade cnae.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getCnae() {
		return cnae;
	}

	/**
	 * Define o valor da propriedade cnae.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setCnae(BigInteger value) {
		this.cnae = value;
	}

	/**
	 * Obtém o valor da propriedade endereco.
	 * 
	 * @return possible object is {@link EnderecoTipo }
	 * 
	 */
	public EnderecoTipo getEndereco() {
		return endereco;
	}

	/**
	 * Define o valor da propriedade endereco.
	 * 
	 * @param value
	 *            allowed object is {@link EnderecoTipo }
	 * 
	 */
	public void setEndereco(EnderecoTipo value) {
		this.endereco = value;
	}

	/**
	 * Gets the value of the empregado property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
	 * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
	 * the empregado property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getEmpregado().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Empregador.Empregado }
	 * 
	 * 
	 */
	public List<Empregador.Empregado> getEmpregado() {
		// Lazy creation keeps an empty document free of empty list instances, and lets callers add
		// items without null checks. The list is returned live, so any change made through it is
		// written on the next marshal.
		if (empregado == null) {
			empregado = new ArrayList<Empregador.Empregado>();
		}
		return this.empregado;
	}

	/**
	 * Obtém o valor da propriedade codigos.
	 * 
	 * @return possible object is {@link Empregador.Codigos }
	 * 
	 */
	public Empregador.Codigos getCodigos() {
		return codigos;
	}

	/**
	 * Define o valor da propriedade codigos.
	 * 
	 * @param value
	 *            allowed object is {@link Empregador.Codigos }
	 * 
	 */
	public void setCodigos(Empregador.Codigos value) {
		this.codigos = value;
	}

	// Codigos wraps a list of Codigo entries so the XML carries a Codigos container around
	// repeated Codigo elements. When the codigos field is null, the container element is left out
	// entirely.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "codigo" })
	public static class Codigos {

		@XmlElement(name = "Codigo")
		protected List<Empregador.Codigos.Codigo> codigo;

		/**
		 * Gets the value of the codigo property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you
		 * make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
		 * method for the codigo property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getCodigo().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list {@link Empregador.Codigos.Codigo }
		 * 
		 * 
		 */
		public List<Empregador.Codigos.Codigo> getCodigo() {
			// The same lazy-creation rule applies here: the list is never null to callers, and any
			// edits go straight into this object.
			if (codigo == null) {
				codigo = new ArrayList<Empregador.Codigos.Codigo>();
			}
			return this.codigo;
		}

		/**
		 * <p>
		 * Classe Java de anonymous complex type.
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "tpCodigo", "cdCodigo", "dsCodigo" })
		public static class Codigo {

			// All three child elements of Codigo are required, and they are written in the order
			// TPCodigo, CDCodigo, DSCodigo, as fixed by propOrder.
			@XmlElement(name = "TPCodigo", required = true)
			protected BigInteger tpCodigo;
			@XmlElement(name = "CDCodigo", required = true)
			protected String cdCodigo;
			@XmlElement(name = "DSCodigo", required = true)
			protected String dsCodigo;

			/**
			 * Obtém o valor da propriedade tpCodigo.
			 * 
			 * @return possible object is {@link BigInteger }
			 * 
			 */
			public BigInteger getTPCodigo() {
				return tpCodigo;
			}

			/**
			 * Define o valor da propriedade tpCodigo.
			 * 
			 * @param value
			 *            allowed object is {@link BigInteger }
			 * 
			 */
			public void setTPCodigo(BigInteger value) {
				this.tpCodigo = value;
			}

			/**
			 * Obtém o valor da propriedade cdCodigo.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getCDCodigo() {
				return cdCodigo;
			}

			/**
			 * Define o valor da propriedade cdCodigo.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setCDCodigo(String value) {
				this.cdCodigo = value;
			}

			/**
			 * Obtém o valor da propriedade dsCodigo.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getDSCodigo() {
				return dsCodigo;
			}

			/**
			 * Define o valor da propriedade dsCodigo.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setDSCodigo(String value) {
				this.dsCodigo = value;
			}

		}

	}

	/**
	 * <p>
	 * Classe Java de anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {

	})
	public static class DadosIniciais {

		// DadosIniciais has an empty propOrder, so its children may appear in any order in the
		// XML, and JAXB writes them in its own order. Do not add names to that list unless element
		// order is meant to be enforced.
		@XmlElement(name = "TPJornadaCumpridaIntegralmente", required = true)
		protected BigInteger tpJornadaCumpridaIntegralmente;
		// The weekly workday setting is held as a JAXBElement, not a plain BigInteger, so a caller
		// can tell three states apart: a null field leaves the element out, a wrapper with a nil
		// flag writes an explicit nil element, and a wrapper with a value writes that value. The
		// element name and namespace given here must match the registered element declaration, or
		// JAXB cannot bind the reference at all.
		@XmlElementRef(name = "TPJornadaSemana", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
		protected JAXBElement<BigInteger> tpJornadaSemana;
		// FormaCalculo uses the same wrapped form as TPJornadaSemana, so absent, nil and present
		// stay distinct. Unwrap it with getValue() and check isNil() before reading it.
		@XmlElementRef(name = "FormaCalculo", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
		protected JAXBElement<DadosCalculoVerbasTipo> formaCalculo;

		/**
		 * Obtém o valor da propriedade tpJornadaCumpridaIntegralmente.
		 * 
		 * @return possible object is {@link BigInteger }
		 * 
		 */
		public BigInteger getTPJornadaCumpridaIntegralmente() {
			return tpJornadaCumpridaIntegralmente;
		}

		/**
		 * Define o valor da propriedade tpJornadaCumpridaIntegralmente.
		 * 
		 * @param value
		 *            allowed object is {@link BigInteger }
		 * 
		 */
		public void setTPJornadaCumpridaIntegralmente(BigInteger value) {
			this.tpJornadaCumpridaIntegralmente = value;
		}

		/**
		 * Obtém o valor da propriedade tpJornadaSemana.
		 * 
		 * @return possible object is {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
		 * 
		 */
		public JAXBElement<BigInteger> getTPJornadaSemana() {
			return tpJornadaSemana;
		}

		/**
		 * Define o valor da propriedade tpJornadaSemana.
		 * 
		 * @param value
		 *            allowed object is {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
		 * 
		 */
		public void setTPJornadaSemana(JAXBElement<BigInteger> value) {
			this.tpJornadaSemana = value;
		}

		/**
		 * Obtém o valor da propriedade formaCalculo.
		 * 
		 * @return possible object is {@link JAXBElement }{@code <}{@link DadosCalculoVerbasTipo }{@code >}
		 * 
		 */
		public JAXBElement<DadosCalculoVerbasTipo> getFormaCalculo() {
			return formaCalculo;
		}

		/**
		 * Define o valor da propriedade formaCalculo.
		 * 
		 * @param value
		 *            allowed object is {@link JAXBElement }{@code <}{@link DadosCalculoVerbasTipo }{@code >}
		 * 
		 */
		public void setFormaCalculo(JAXBElement<DadosCalculoVerbasTipo> value) {
			this.formaCalculo = value;
		}

	}

	/**
	 * <p>
	 * Classe Java de anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "nrPisPasep", "nrCpf", "noEmpregado", "dtNascimento", "noMae", "endereco",
			"nrCtps", "nrSerieCTPS", "sgUfCtps", "contratos" })
	public static class Empregado {

		// PIS/PASEP and the employee name are required. Every other identifying field of the
		// employee may be left null, which omits its element.
		@XmlElement(name = "NRPisPasep", required = true)
		protected String nrPisPasep;
		@XmlElement(name = "NRCpf")
		protected String nrCpf;
		@XmlElement(name = "NOEmpregado", required = true)
		protected String noEmpregado;
		// Dates in this model are BigInteger, not a date type. Any formatting into a numeric date
		// is the caller's job, and this class applies no range check.
		@XmlElement(name = "DTNascimento")
		protected BigInteger dtNascimento;
		@XmlElement(name = "NOMae")
		protected String noMae;
		@XmlElement(name = "Endereco")
		protected EnderecoTipo endereco;
		@XmlElement(name = "NRCtps")
		protected String nrCtps;
		@XmlElement(name = "NRSerieCTPS")
		protected String nrSerieCTPS;
		@XmlElement(name = "SGUfCtps")
		protected UfTipo sgUfCtps;
		// Contratos is required per employee. Its inner list of Contrato elements is also marked
		// required, so at least one contract is expected.
		@XmlElement(name = "Contratos", required = true)
		protected Empregador.Empregado.Contratos contratos;

		/**
		 * Obtém o valor da propriedade nrPisPasep.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getNRPisPasep() {
			return nrPisPasep;
		}

		/**
		 * Define o valor da propriedade nrPisPasep.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setNRPisPasep(String value) {
			this.nrPisPasep = value;
		}

		/**
		 * Obtém o valor da propriedade nrCpf.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getNRCpf() {
			return nrCpf;
		}

		/**
		 * Define o valor da propriedade nrCpf.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setNRCpf(String value) {
			this.nrCpf = value;
		}

		/**
		 * Obtém o valor da propriedade noEmpregado.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getNOEmpregado() {
			return noEmpregado;
		}

		/**
		 * Define o valor da propriedade noEmpregado.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setNOEmpregado(String value) {
			this.noEmpregado = value;
		}

		/**
		 * Obtém o valor da propriedade dtNascimento.
		 * 
		 * @return possible object is {@link BigInteger }
		 * 
		 */
		public BigInteger getDTNascimento() {
			return dtNascimento;
		}

		/**
		 * Define o valor da propriedade dtNascimento.
		 * 
		 * @param value
		 *            allowed object is {@link BigInteger }
		 * 
		 */
		public void setDTNascimento(BigInteger value) {
			this.dtNascimento = value;
		}

		/**
		 * Obtém o valor da propriedade noMae.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getNOMae() {
			return noMae;
		}

		/**
		 * Define o valor da propriedade noMae.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setNOMae(String value) {
			this.noMae = value;
		}

		/**
		 * Obtém o valor da propriedade endereco.
		 * 
		 * @return possible object is {@link EnderecoTipo }
		 * 
		 */
		public EnderecoTipo getEndereco() {
			return endereco;
		}

		/**
		 * Define o valor da propriedade endereco.
		 * 
		 * @param value
		 *            allowed object is {@link EnderecoTipo }
		 * 
		 */
		public void setEndereco(EnderecoTipo value) {
			this.endereco = value;
		}

		/**
		 * Obtém o valor da propriedade nrCtps.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getNRCtps() {
			return nrCtps;
		}

		/**
		 * Define o valor da propriedade nrCtps.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setNRCtps(String value) {
			this.nrCtps = value;
		}

		/**
		 * Obtém o valor da propriedade nrSerieCTPS.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getNRSerieCTPS() {
			return nrSerieCTPS;
		}

		/**
		 * Define o valor da propriedade nrSerieCTPS.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setNRSerieCTPS(String value) {
			this.nrSerieCTPS = value;
		}

		/**
		 * Obtém o valor da propriedade sgUfCtps.
		 * 
		 * @return possible object is {@link UfTipo }
		 * 
		 */
		public UfTipo getSGUfCtps() {
			return sgUfCtps;
		}

		/**
		 * Define o valor da propriedade sgUfCtps.
		 * 
		 * @param value
		 *            allowed object is {@link UfTipo }
		 * 
		 */
		public void setSGUfCtps(UfTipo value) {
			this.sgUfCtps = value;
		}

		/**
		 * Obtém o valor da propriedade contratos.
		 * 
		 * @return possible object is {@link Empregador.Empregado.Contratos }
		 * 
		 */
		public Empregador.Empregado.Contratos getContratos() {
			return contratos;
		}

		/**
		 * Define o valor da propriedade contratos.
		 * 
		 * @param value
		 *            allowed object is {@link Empregador.Empregado.Contratos }
		 * 
		 */
		public void setContratos(Empregador.Empregado.Contratos value) {
			this.contratos = value;
		}

		/**
		 * <p>
		 * Classe Java de anonymous complex type.
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "contrato" })
		public static class Contratos {

			@XmlElement(name = "Contrato", required = true)
			protected List<Empregador.Empregado.Contratos.Contrato> contrato;

			/**
			 * Gets the value of the contrato property.
			 * 
			 * <p>
			 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification
			 * you make to the returned list will be present inside the JAXB object. This is why there is not a
			 * <CODE>set</CODE> method for the contrato property.
			 * 
			 * <p>
			 * For example, to add a new item, do as follows:
			 * 
			 * <pre>
			 * getContrato().add(newItem);
			 * </pre>
			 * 
			 * 
			 * <p>
			 * Objects of the following type(s) are allowed in the list {@link Empregador.Empregado.Contratos.Contrato }
			 * 
			 * 
			 */
			public List<Empregador.Empregado.Contratos.Contrato> getContrato() {
				// The contract list is lazily created and returned live, like the other lists in
				// this file.
				if (contrato == null) {
					contrato = new ArrayList<Empregador.Empregado.Contratos.Contrato>();
				}
				return this.contrato;
			}

			/**
			 * <p>
			 * Classe Java de anonymous complex type.
			 * 
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = {

			})
			public static class Contrato {

				// Contrato also has an empty propOrder, so its child elements are unordered in the
				// XML. Reordering these fields changes nothing on the wire.
				@XmlElement(name = "NRCbo")
				protected String nrCbo;
				@XmlElement(name = "NRCnpjEslCees")
				protected BigInteger nrCnpjEslCees;
				// Two separate fields are mapped here, NRCodigoSindicalEslCees and
				// NRCodicoSindicalEslCees. JAXB treats them as different elements because their
				// names differ, so each must be set on its own.
				@XmlElement(name = "NRCodigoSindicalEslCees")
				protected BigInteger nrCodigoSindicalEslCees;
				@XmlElement(name = "NRCodicoSindicalEslCees")
				protected BigInteger nrCodicoSindicalEslCees;
				@XmlElement(name = "DTBaseCategoriaProfissional")
				protected String dtBaseCategoriaProfissional;
				// The admission date, separation date, separation cause and contract type are the
				// required fields of a contract.
				@XmlElement(name = "DTAdmissao", required = true)
				protected BigInteger dtAdmissao;
				@XmlElement(name = "NRTrabalhoSemanal")
				protected BigInteger nrTrabalhoSemanal;
				@XmlElement(name = "DTAvisoPrevio")
				protected BigInteger dtAvisoPrevio;
				@XmlElement(name = "DTAfastamento", required = true)
				protected BigInteger dtAfastamento;
				@XmlElement(name = "TPCausaAfastamento", required = true)
				protected CausaDoAfastamentoTipo tpCausaAfastamento;
				@XmlElement(name = "TPContratoTrabalho", required = true)
				protected BigInteger tpContratoTrabalho;
				@XmlElement(name = "TPComprovacaoEmpregoDuranteAvisoPrevio")
				protected BigInteger tpComprovacaoEmpregoDuranteAvisoPrevio;
				@XmlElement(name = "TPEmpregadoDispensadoAvisoPrevio")
				protected BigInteger tpEmpregadoDispensadoAvisoPrevio;
				// The alimony amount is a BigDecimal. The two alimony percentage fields are
				// BigDecimal too, so no scale or rounding is imposed here; the value is written
				// exactly as it was set.
				@XmlElement(name = "VLPensaoAlimenticiaTRCT")
				protected BigDecimal vlPensaoAlimenticiaTRCT;
				@XmlElement(name = "PCPensaoAlimenticiaTRCT")
				protected BigDecimal pcPensaoAlimenticiaTRCT;
				@XmlElement(name = "PCPensaoAlimenticiaFGTS")
				protected BigDecimal pcPensaoAlimenticiaFGTS;
				@XmlElement(name = "TPCategoriaTrabalhador")
				protected BigInteger tpCategoriaTrabalhador;
				@XmlElement(name = "NRDependentesIR")
				protected BigInteger nrDependentesIR;
				@XmlElement(name = "NRDependentesSalarioFamilia")
				protected BigInteger nrDependentesSalarioFamilia;
				@XmlElement(name = "DTTerminoContratoPrazoDeterminado")
				protected BigInteger dtTerminoContratoPrazoDeterminado;
				@XmlElement(name = "TPContratoTempoParcial")
				protected BigInteger tpContratoTempoParcial;
				@XmlElement(name = "TPTrabalhador")
				protected BigInteger tpTrabalhador;
				@XmlElement(name = "DTQuitacaoRescisao")
				protected BigInteger dtQuitacaoRescisao;
				@XmlElement(name = "Ferias")
				protected Empregador.Empregado.Contratos.Contrato.Ferias ferias;
				@XmlElement(name = "DecimosTerceiros")
				protected Empregador.Empregado.Contratos.Contrato.DecimosTerceiros decimosTerceiros;
				@XmlElement(name = "Movimentacoes")
				protected Empregador.Empregado.Contratos.Contrato.Movimentacoes movimentacoes;
				@XmlElement(name = "Financeiro")
				protected Empregador.Empregado.Contratos.Contrato.Financeiro financeiro;
				@XmlElement(name = "Desconto")
				protected Empregador.Empregado.Contratos.Contrato.Desconto desconto;

				/**
				 * Obtém o valor da propriedade nrCbo.
				 * 
				 * @return possible object is {@link String }
				 * 
				 */
				public String getNRCbo() {
					return nrCbo;
				}

				/**
				 * Define o valor da propriedade nrCbo.
				 * 
				 * @param value
				 *            allowed object is {@link String }
				 * 
				 */
				public void setNRCbo(String value) {
					this.nrCbo = value;
				}

				/**
				 * Obtém o valor da propriedade nrCnpjEslCees.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getNRCnpjEslCees() {
					return nrCnpjEslCees;
				}

				/**
				 * Define o valor da propriedade nrCnpjEslCees.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setNRCnpjEslCees(BigInteger value) {
					this.nrCnpjEslCees = value;
				}

				/**
				 * Obtém o valor da propriedade nrCodigoSindicalEslCees.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getNRCodigoSindicalEslCees() {
					return nrCodigoSindicalEslCees;
				}

				/**
				 * Define o valor da propriedade nrCodigoSindicalEslCees.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setNRCodigoSindicalEslCees(BigInteger value) {
					this.nrCodigoSindicalEslCees = value;
				}

				/**
				 * Obtém o valor da propriedade nrCodicoSindicalEslCees.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getNRCodicoSindicalEslCees() {
					return nrCodicoSindicalEslCees;
				}

				/**
				 * Define o valor da propriedade nrCodicoSindicalEslCees.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setNRCodicoSindicalEslCees(BigInteger value) {
					this.nrCodicoSindicalEslCees = value;
				}

				/**
				 * Obtém o valor da propriedade dtBaseCategoriaProfissional.
				 * 
				 * @return possible object is {@link String }
				 * 
				 */
				public String getDTBaseCategoriaProfissional() {
					return dtBaseCategoriaProfissional;
				}

				/**
				 * Define o valor da propriedade dtBaseCategoriaProfissional.
				 * 
				 * @param value
				 *            allowed object is {@link String }
				 * 
				 */
				public void setDTBaseCategoriaProfissional(String value) {
					this.dtBaseCategoriaProfissional = value;
				}

				/**
				 * Obtém o valor da propriedade dtAdmissao.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getDTAdmissao() {
					return dtAdmissao;
				}

				/**
				 * Define o valor da propriedade dtAdmissao.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setDTAdmissao(BigInteger value) {
					this.dtAdmissao = value;
				}

				/**
				 * Obtém o valor da propriedade nrTrabalhoSemanal.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getNRTrabalhoSemanal() {
					return nrTrabalhoSemanal;
				}

				/**
				 * Define o valor da propriedade nrTrabalhoSemanal.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setNRTrabalhoSemanal(BigInteger value) {
					this.nrTrabalhoSemanal = value;
				}

				/**
				 * Obtém o valor da propriedade dtAvisoPrevio.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getDTAvisoPrevio() {
					return dtAvisoPrevio;
				}

				/**
				 * Define o valor da propriedade dtAvisoPrevio.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setDTAvisoPrevio(BigInteger value) {
					this.dtAvisoPrevio = value;
				}

				/**
				 * Obtém o valor da propriedade dtAfastamento.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getDTAfastamento() {
					return dtAfastamento;
				}

				/**
				 * Define o valor da propriedade dtAfastamento.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setDTAfastamento(BigInteger value) {
					this.dtAfastamento = value;
				}

				/**
				 * Obtém o valor da propriedade tpCausaAfastamento.
				 * 
				 * @return possible object is {@link CausaDoAfastamentoTipo }
				 * 
				 */
				public CausaDoAfastamentoTipo getTPCausaAfastamento() {
					return tpCausaAfastamento;
				}

				/**
				 * Define o valor da propriedade tpCausaAfastamento.
				 * 
				 * @param value
				 *            allowed object is {@link CausaDoAfastamentoTipo }
				 * 
				 */
				public void setTPCausaAfastamento(CausaDoAfastamentoTipo value) {
					this.tpCausaAfastamento = value;
				}

				/**
				 * Obtém o valor da propriedade tpContratoTrabalho.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getTPContratoTrabalho() {
					return tpContratoTrabalho;
				}

				/**
				 * Define o valor da propriedade tpContratoTrabalho.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setTPContratoTrabalho(BigInteger value) {
					this.tpContratoTrabalho = value;
				}

				/**
				 * Obtém o valor da propriedade
				 * tpComprovacaoEmpregoDuranteAvisoPrevio.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getTPComprovacaoEmpregoDuranteAvisoPrevio() {
					return tpComprovacaoEmpregoDuranteAvisoPrevio;
				}

				/**
				 * Define o valor da propriedade
				 * tpComprovacaoEmpregoDuranteAvisoPrevio.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setTPComprovacaoEmpregoDuranteAvisoPrevio(
						BigInteger value) {
					this.tpComprovacaoEmpregoDuranteAvisoPrevio = value;
				}

				/**
				 * Obtém o valor da propriedade tpEmpregadoDispensadoAvisoPrevio.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getTPEmpregadoDispensadoAvisoPrevio() {
					return tpEmpregadoDispensadoAvisoPrevio;
				}

				/**
				 * Define o valor da propriedade tpEmpregadoDispensadoAvisoPrevio.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setTPEmpregadoDispensadoAvisoPrevio(BigInteger value) {
					this.tpEmpregadoDispensadoAvisoPrevio = value;
				}

				/**
				 * Obtém o valor da propriedade vlPensaoAlimenticiaTRCT.
				 * 
				 * @return possible object is {@link BigDecimal }
				 * 
				 */
				public BigDecimal getVLPensaoAlimenticiaTRCT() {
					return vlPensaoAlimenticiaTRCT;
				}

				/**
				 * Define o valor da propriedade vlPensaoAlimenticiaTRCT.
				 * 
				 * @param value
				 *            allowed object is {@link BigDecimal }
				 * 
				 */
				public void setVLPensaoAlimenticiaTRCT(BigDecimal value) {
					this.vlPensaoAlimenticiaTRCT = value;
				}

				/**
				 * Obtém o valor da propriedade pcPensaoAlimenticiaTRCT.
				 * 
				 * @return possible object is {@link BigDecimal }
				 * 
				 */
				public BigDecimal getPCPensaoAlimenticiaTRCT() {
					return pcPensaoAlimenticiaTRCT;
				}

				/**
				 * Define o valor da propriedade pcPensaoAlimenticiaTRCT.
				 * 
				 * @param value
				 *            allowed object is {@link BigDecimal }
				 * 
				 */
				public void setPCPensaoAlimenticiaTRCT(BigDecimal value) {
					this.pcPensaoAlimenticiaTRCT = value;
				}

				/**
				 * Obtém o valor da propriedade pcPensaoAlimenticiaFGTS.
				 * 
				 * @return possible object is {@link BigDecimal }
				 * 
				 */
				public BigDecimal getPCPensaoAlimenticiaFGTS() {
					return pcPensaoAlimenticiaFGTS;
				}

				/**
				 * Define o valor da propriedade pcPensaoAlimenticiaFGTS.
				 * 
				 * @param value
				 *            allowed object is {@link BigDecimal }
				 * 
				 */
				public void setPCPensaoAlimenticiaFGTS(BigDecimal value) {
					this.pcPensaoAlimenticiaFGTS = value;
				}

				/**
				 * Obtém o valor da propriedade tpCategoriaTrabalhador.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getTPCategoriaTrabalhador() {
					return tpCategoriaTrabalhador;
				}

				/**
				 * Define o valor da propriedade tpCategoriaTrabalhador.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setTPCategoriaTrabalhador(BigInteger value) {
					this.tpCategoriaTrabalhador = value;
				}

				/**
				 * Obtém o valor da propriedade nrDependentesIR.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getNRDependentesIR() {
					return nrDependentesIR;
				}

				/**
				 * Define o valor da propriedade nrDependentesIR.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setNRDependentesIR(BigInteger value) {
					this.nrDependentesIR = value;
				}

				/**
				 * Obtém o valor da propriedade nrDependentesSalarioFamilia.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getNRDependentesSalarioFamilia() {
					return nrDependentesSalarioFamilia;
				}

				/**
				 * Define o valor da propriedade nrDependentesSalarioFamilia.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setNRDependentesSalarioFamilia(BigInteger value) {
					this.nrDependentesSalarioFamilia = value;
				}

				/**
				 * Obtém o valor da propriedade dtTerminoContratoPrazoDeterminado.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getDTTerminoContratoPrazoDeterminado() {
					return dtTerminoContratoPrazoDeterminado;
				}

				/**
				 * Define o valor da propriedade dtTerminoContratoPrazoDeterminado.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setDTTerminoContratoPrazoDeterminado(BigInteger value) {
					this.dtTerminoContratoPrazoDeterminado = value;
				}

				/**
				 * Obtém o valor da propriedade tpContratoTempoParcial.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getTPContratoTempoParcial() {
					return tpContratoTempoParcial;
				}

				/**
				 * Define o valor da propriedade tpContratoTempoParcial.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setTPContratoTempoParcial(BigInteger value) {
					this.tpContratoTempoParcial = value;
				}

				/**
				 * Obtém o valor da propriedade tpTrabalhador.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getTPTrabalhador() {
					return tpTrabalhador;
				}

				/**
				 * Define o valor da propriedade tpTrabalhador.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setTPTrabalhador(BigInteger value) {
					this.tpTrabalhador = value;
				}

				/**
				 * Obtém o valor da propriedade dtQuitacaoRescisao.
				 * 
				 * @return possible object is {@link BigInteger }
				 * 
				 */
				public BigInteger getDTQuitacaoRescisao() {
					return dtQuitacaoRescisao;
				}

				/**
				 * Define o valor da propriedade dtQuitacaoRescisao.
				 * 
				 * @param value
				 *            allowed object is {@link BigInteger }
				 * 
				 */
				public void setDTQuitacaoRescisao(BigInteger value) {
					this.dtQuitacaoRescisao = value;
				}

				/**
				 * Obtém o valor da propriedade ferias.
				 * 
				 * @return possible object is {@link Empregador.Empregado.Contratos.Contrato.Ferias }
				 * 
				 */
				public Empregador.Empregado.Contratos.Contrato.Ferias getFerias() {
					return ferias;
				}

				/**
				 * Define o valor da propriedade ferias.
				 * 
				 * @param value
				 *            allowed object is {@link Empregador.Empregado.Contratos.Contrato.Ferias }
				 * 
				 */
				public void setFerias(Empregador.Empregado.Contratos.Contrato.Ferias value) {
					this.ferias = value;
				}

				/**
				 * Obtém o valor da propriedade decimosTerceiros.
				 * 
				 * @return possible object is {@link Empregador.Empregado.Contratos.Contrato.DecimosTerceiros }
				 * 
				 */
				public Empregador.Empregado.Contratos.Contrato.DecimosTerceiros getDecimosTerceiros() {
					return decimosTerceiros;
				}

				/**
				 * Define o valor da propriedade decimosTerceiros.
				 * 
				 * @param value
				 *            allowed object is {@link Empregador.Empregado.Contratos.Contrato.DecimosTerceiros }
				 * 
				 */
				public void setDecimosTerceiros(Empregador.Empregado.Contratos.Contrato.DecimosTerceiros value) {
					this.decimosTerceiros = value;
				}

				/**
				 * Obtém o valor da propriedade movimentacoes.
				 * 
				 * @return possible object is {@link Empregador.Empregado.Contratos.Contrato.Movimentacoes }
				 * 
				 */
				public Empregador.Empregado.Contratos.Contrato.Movimentacoes getMovimentacoes() {
					return movimentacoes;
				}

				/**
				 * Define o valor da propriedade movimentacoes.
				 * 
				 * @param value
				 *            allowed object is {@link Empregador.Empregado.Contratos.Contrato.Movimentacoes }
				 * 
				 */
				public void setMovimentacoes(Empregador.Empregado.Contratos.Contrato.Movimentacoes value) {
					this.movimentacoes = value;
				}

				/**
				 * Obtém o valor da propriedade financeiro.
				 * 
				 * @return possible object is {@link Empregador.Empregado.Contratos.Contrato.Financeiro }
				 * 
				 */
				public Empregador.Empregado.Contratos.Contrato.Financeiro getFinanceiro() {
					return financeiro;
				}

				/**
				 * Define o valor da propriedade financeiro.
				 * 
				 * @param value
				 *            allowed object is {@link Empregador.Empregado.Contratos.Contrato.Financeiro }
				 * 
				 */
				public void setFinanceiro(Empregador.Empregado.Contratos.Contrato.Financeiro value) {
					this.financeiro = value;
				}

				/**
				 * Obtém o valor da propriedade desconto.
				 * 
				 * @return possible object is {@link Empregador.Empregado.Contratos.Contrato.Desconto }
				 * 
				 */
				public Empregador.Empregado.Contratos.Contrato.Desconto getDesconto() {
					return desconto;
				}

				/**
				 * Define o valor da propriedade desconto.
				 * 
				 * @param value
				 *            allowed object is {@link Empregador.Empregado.Contratos.Contrato.Desconto }
				 * 
				 */
				public void setDesconto(Empregador.Empregado.Contratos.Contrato.Desconto value) {
					this.desconto = value;
				}

				/**
				 * <p>
				 * Classe Java de anonymous complex type.
				 * 
				 */
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "", propOrder = { "decimoTerceiro" })
				public static class DecimosTerceiros {

					// Each DecimoTerceiro entry represents one year's record, keyed by NRAno. This
					// class does not check for duplicate years.
					@XmlElement(name = "DecimoTerceiro", required = true)
					protected List<Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro> decimoTerceiro;

					/**
					 * Gets the value of the decimoTerceiro property.
					 * 
					 * <p>
					 * This accessor method returns a reference to the live list, not a snapshot. Therefore any
					 * modification you make to the returned list will be present inside the JAXB object. This is why
					 * there is not a <CODE>set</CODE> method for the decimoTerceiro property.
					 * 
					 * <p>
					 * For example, to add a new item, do as follows:
					 * 
					 * <pre>
					 * getDecimoTerceiro().add(newItem);
					 * </pre>
					 * 
					 * 
					 * <p>
					 * Objects of the following type(s) are allowed in the list
					 * {@link Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro }
					 * 
					 * 
					 */
					public List<Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro> getDecimoTerceiro() {
						if (decimoTerceiro == null) {
							decimoTerceiro = new ArrayList<Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro>();
						}
						return this.decimoTerceiro;
					}

					/**
					 * <p>
					 * Classe Java de anonymous complex type.
					 * 
					 */
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "", propOrder = { "nrAno", "stPago", "vlValor", "faltasInjustificadas" })
					public static class DecimoTerceiro {

						// nrAno is an Integer, unlike the other numeric fields, which are
						// BigInteger. A value outside int range cannot be stored here.
						@XmlElement(name = "NRAno")
						protected Integer nrAno;
						@XmlElement(name = "STPago")
						protected BigInteger stPago;
						// VLValor is wrapped in a JAXBElement so that a nil value can be sent
						// apart from an absent one. Build the wrapper through the matching factory
						// method, so that its QName matches the element reference.
						@XmlElementRef(name = "VLValor", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
						protected JAXBElement<BigDecimal> vlValor;
						@XmlElement(name = "FaltasInjustificadas")
						protected Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas faltasInjustificadas;

						/**
						 * Obtém o valor da propriedade nrAno.
						 * 
						 * @return possible object is {@link Integer }
						 * 
						 */
						public Integer getNRAno() {
							return nrAno;
						}

						/**
						 * Define o valor da propriedade nrAno.
						 * 
						 * @param value
						 *            allowed object is {@link Integer }
						 * 
						 */
						public void setNRAno(Integer value) {
							this.nrAno = value;
						}

						/**
						 * Obtém o valor da propriedade stPago.
						 * 
						 * @return possible object is {@link BigInteger }
						 * 
						 */
						public BigInteger getSTPago() {
							return stPago;
						}

						/**
						 * Define o valor da propriedade stPago.
						 * 
						 * @param value
						 *            allowed object is {@link BigInteger }
						 * 
						 */
						public void setSTPago(BigInteger value) {
							this.stPago = value;
						}

						/**
						 * Obtém o valor da propriedade vlValor.
						 * 
						 * @return possible object is {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
						 * 
						 */
						public JAXBElement<BigDecimal> getVLValor() {
							return vlValor;
						}

						/**
						 * Define o valor da propriedade vlValor.
						 * 
						 * @param value
						 *            allowed object is {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
						 * 
						 */
						public void setVLValor(JAXBElement<BigDecimal> value) {
							this.vlValor = value;
						}

						/**
						 * Obtém o valor da propriedade faltasInjustificadas.
						 * 
						 * @return possible object is
						 *         {@link Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas }
						 * 
						 */
						public Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas getFaltasInjustificadas() {
							return faltasInjustificadas;
						}

						/**
						 * Define o valor da propriedade faltasInjustificadas.
						 * 
						 * @param value
						 *            allowed object is
						 *            {@link Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas }
						 * 
						 */
						public void setFaltasInjustificadas(Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas value) {
							this.faltasInjustificadas = value;
						}

						/**
						 * <p>
						 * Classe Java de anonymous complex type.
						 * 
						 */
						@XmlAccessorType(XmlAccessType.FIELD)
						@XmlType(name = "", propOrder = { "faltaInjustificada" })
						public static class FaltasInjustificadas {

							@XmlElement(name = "FaltaInjustificada")
							protected List<Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas.FaltaInjustificada> faltaInjustificada;

							/**
							 * Gets the value of the faltaInjustificada property.
							 * 
							 * <p>
							 * This accessor method returns a reference to the live list, not a snapshot. Therefore any
							 * modification you make to the returned list will be present inside the JAXB object. This
							 * is why there is not a <CODE>set</CODE> method for the faltaInjustificada property.
							 * 
							 * <p>
							 * For example, to add a new item, do as follows:
							 * 
							 * <pre>
							 * getFaltaInjustificada().add(newItem);
							 * </pre>
							 * 
							 * 
							 * <p>
							 * Objects of the following type(s) are allowed in the list
							 * {@link Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas.FaltaInjustificada }
							 * 
							 * 
							 */
							public List<Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas.FaltaInjustificada> getFaltaInjustificada() {
								// This lazily created list may stay empty. In that case the
								// FaltasInjustificadas container is still written if the object is
								// set, but it holds no children.
								if (faltaInjustificada == null) {
									faltaInjustificada = new ArrayList<Empregador.Empregado.Contratos.Contrato.DecimosTerceiros.DecimoTerceiro.FaltasInjustificadas.FaltaInjustificada>();
								}
								return this.faltaInjustificada;
							}

							/**
							 * <p>
							 * Classe Java de anonymous complex type.
							 * 
							 */
							@XmlAccessorType(XmlAccessType.FIELD)
							@XmlType(name = "", propOrder = { "dtAnoMes", "nrFalta" })
							public static class FaltaInjustificada {

								// Both fields of FaltaInjustificada are wrapped references. A null
								// field omits its element, and a nil wrapper writes an explicit
								// nil element.
								@XmlElementRef(name = "DTAnoMes", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
								protected JAXBElement<BigInteger> dtAnoMes;
								@XmlElementRef(name = "NRFalta", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
								protected JAXBElement<BigInteger> nrFalta;

								/**
								 * Obtém o valor da propriedade dtAnoMes.
								 * 
								 * @return possible object is {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
								 * 
								 */
								public JAXBElement<BigInteger> getDTAnoMes() {
									return dtAnoMes;
								}

								/**
								 * Define o valor da propriedade dtAnoMes.
								 * 
								 * @param value
								 *            allowed object is {@link JAXBElement }{@code <}{@link BigInteger }
								 *            {@code >}
								 * 
								 */
								public void setDTAnoMes(JAXBElement<BigInteger> value) {
									this.dtAnoMes = value;
								}

								/**
								 * Obtém o valor da propriedade nrFalta.
								 * 
								 * @return possible object is {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
								 * 
								 */
								public JAXBElement<BigInteger> getNRFalta() {
									return nrFalta;
								}

								/**
								 * Define o valor da propriedade nrFalta.
								 * 
								 * @param value
								 *            allowed object is {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
								 * 
								 */
								public void setNRFalta(JAXBElement<BigInteger> value) {
									this.nrFalta = value;
								}

							}

						}

					}

				}

				/**
				 * <p>
				 * Classe Java de anonymous complex type.
				 * 
				 */
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "", propOrder = { "vlAdiantamentoSalarial", "vlAdiantamento13Salario", "nrFaltas",
						"vlValeTransporte", "vlValeAlimentacao", "vlReembolsoVT", "vlReembolsoVA",
						"vlCreditoConsignado", "vlIndenizacao", "vlContribuicaoPrevidenciaPrivada",
						"vlContribuicaoFapi", "vlContribuicaoSindicalLaboral", "vlOutrasDeducoesBaseCalculoIRRF",
						"vlCompensacaoDiasSalarioFeriasMesAfastamento", "vlComplementacaoIRRFRendimentoMesQuitacao",
						"outros" })
				public static class Desconto {

					// Every discount field is optional, so a null field means no element is
					// written, not a zero amount.
					@XmlElement(name = "VLAdiantamentoSalarial")
					protected BigDecimal vlAdiantamentoSalarial;
					@XmlElement(name = "VLAdiantamento13Salario")
					protected BigDecimal vlAdiantamento13Salario;
					// nrFaltas here is a count (BigInteger), unlike the surrounding fields, which
					// are monetary BigDecimal values.
					@XmlElement(name = "NRFaltas")
					protected BigInteger nrFaltas;
					@XmlElement(name = "VLValeTransporte")
					protected BigDecimal vlValeTransporte;
					@XmlElement(name = "VLValeAlimentacao")
					protected BigDecimal vlValeAlimentacao;
					@XmlElement(name = "VLReembolsoVT")
					protected BigDecimal vlReembolsoVT;
					@XmlElement(name = "VLReembolsoVA")
					protected BigDecimal vlReembolsoVA;
					@XmlElement(name = "VLCreditoConsignado")
					protected BigDecimal vlCreditoConsignado;
					@XmlElement(name = "VLIndenizacao")
					protected BigDecimal vlIndenizacao;
					@XmlElement(name = "VLContribuicaoPrevidenciaPrivada")
					protected BigDecimal vlContribuicaoPrevidenciaPrivada;
					@XmlElement(name = "VLContribuicaoFapi")
					protected BigDecimal vlContribuicaoFapi;
					@XmlElement(name = "VLContribuicaoSindicalLaboral")
					protected BigDecimal vlContribuicaoSindicalLaboral;
					@XmlElement(name = "VLOutrasDeducoesBaseCalculoIRRF")
					protected BigDecimal vlOutrasDeducoesBaseCalculoIRRF;
					@XmlElement(name = "VLCompensacaoDiasSalarioFeriasMesAfastamento")
					protected BigDecimal vlCompensacaoDiasSalarioFeriasMesAfastamento;
					@XmlElement(name = "VLComplementacaoIRRFRendimentoMesQuitacao")
					protected BigDecimal vlComplementacaoIRRFRendimentoMesQuitacao;
					@XmlElement(name = "Outros")
					protected Empregador.Empregado.Contratos.Contrato.Desconto.Outros outros;

					/**
					 * Obtém o valor da propriedade vlAdiantamentoSalarial.
					 * 
					 * @return possible object is {@link BigDecimal }
					 * 
					 */
					public BigDecimal getVLAdiantamentoSalarial() {
						return vlAdiantamentoSalarial;
					}

					/**
					 * Define o valor da propriedade vlAdiantamentoSalarial.
					 * 
					 * @param value
					 *            allowed object is {@link BigDecimal }
					 * 
					 */
					public void setVLAdiantamentoSalarial(BigDecimal value) {
						this.vlAdiantamentoSalarial = value;
					}

					/**
					 * Obtém o valor da propriedade vlAdiantamento13Salario.
					 * 
					 * @return possible object is {@link BigDecimal }
					 * 
					 */
					public BigDecimal getVLAdiantamento13Salario() {
						return vlAdiantamento13Salario;
					}

					/**
					 * Define o valor da propriedade vlAdiantamento13Salario.
					 * 
					 * @param value
					 *            allowed object is {@link BigDecimal }
					 * 
					 */
					public void setVLAdiantamento13Salario(BigDecimal value) {
						this.vlAdiantamento13Salario = value;
					}

					/**
					 * Obtém o valor da propriedade nrFaltas.
					 * 
					 * @return possible object is {@link BigInteger }
					 * 
					 */
					public BigInteger getNRFaltas() {
						return nrFaltas;
					}

					/**
					 * Define o valor da propriedade nrFaltas.
					 * 
					 * @param value
					 *            allowed object is {@link BigInteger }
					 * 
					 */
					public void setNRFaltas(BigInteger value) {
						this.nrFaltas = value;
					}

					/**
					 * Obtém o valor da propriedade vlValeTransporte.
					 * 
					 * @return possible object is {@link BigDecimal }
					 * 
					 */
					public BigDecimal getVLValeTransporte() {
						return vlValeTransporte;
					}

					/**
					 * Define o valor da propriedade vlValeTransporte.
					 * 
					 * @param value
					 *            allowed object is {@link BigDecimal }
					 * 
					 */
					public void setVLValeTransporte(BigDecimal value) {
						this.vlValeTransporte = value;
					}

					/**
					 * Obtém o valor da propriedade vlValeAlimentacao.
					 * 
					 * @return possible object is {@link BigDecimal }
					 * 
					 */
					public BigDecimal getVLValeAlimentacao() {
						return vlValeAlimentacao;
					}

					/**
					 * Define o valor da propriedade vlValeAlimentacao.
					 * 
					 * @param value
					 *            allowed object is {@link BigDecimal }
					 * 
					 */
					public void setVLValeAlimentacao(BigDecimal value) {
						this.vlValeAlimentacao = value;
					}

					/**
					 * Obtém o valor da propriedade vlReembolsoVT.
					 * 
					 * @return possible object is {@link BigDecimal }
					 * 
					 */
					public BigDecimal getVLReembolsoVT() {
						return vlReembolsoVT;
					}

					/**
					 * Define o valor da propriedade vlReembolsoVT.
					 * 
					 * @param value
					 *            allowed object is {@link BigDecimal }
					 * 
					 */
					public void setVLReembolsoVT(BigDecimal value) {
						this.vlReembolsoVT = value;
					}

					/**
					 * Obtém o valor da propriedade vlReembolsoVA.
					 * 
					 * @return possible object is {@link BigDecimal }
					 * 
					 */
					public BigDecimal getVLReembolsoVA() {
						return vlReembolsoVA;
					}

					/**
					 * Define o valor da propriedade vlReembolsoVA.
					 * 
					 * @param value
					 *            allowed object is {@link BigDecimal }
					 * 
					 */
					public void setVLReembolsoVA(BigDecimal value) {
						this.vlReembolsoVA = value;
					}

					/**
					 * Obtém o valor da propriedade vlCreditoConsignado.
					 * 
					 * @return possible object is {@link BigDecimal }
					 * 
					 */
					public BigDecimal getVLCreditoConsignado() {
						return vlCreditoConsignado;
					}

					/**
					 * Define o valor da propriedade vlCreditoConsignado.
					 * 
					 * @param value
					 *            allowed object is {@link BigDecimal }
					 * 
					 */
					public void setVLCreditoConsignado(BigDecimal value) {
						this.vlCreditoConsignado = value;
					}

					/**
					 * Obtém o valor da propriedade vlIndenizacao.
					 * 
					 * @return possible object is {@link BigDecimal }
					 * 
					 */
					public BigDecimal getVLIndenizacao() {
						return vlIndenizacao;
					}

					/**
					 * Define o valor da propriedade vlIndenizacao.
					 * 
					 * @param value
					 *            allowed object is {@link BigDecimal }
					 * 
					 */
					public void setVLIndenizacao(BigDecimal value) {
						this.vlIndenizacao = value;
					}

					/**
					 * Obtém o valor da propriedade
					 * vlContribuicaoPrevidenciaPrivada.
					 * 
					 * @return possible object is {@link BigDecimal }
					 * 
					 */
					public BigDecimal getVLContribuicaoPrevidenciaPrivada() {
						return vlContribuicaoPrevidenciaPrivada;
					}

					/**
					 * Define o valor da propriedade
					 * vlContribuicaoPrevidenciaPrivada.
					 * 
					 * @param value
					 *            allowed object is {@link BigDecimal }
					 * 
					 */
					public void setVLContribuicaoPrevidenciaPrivada(BigDecimal value) {
						this.vlContribuicaoPrevidenciaPrivada = value;
					}

					/**
					 * Obtém o valor da propriedade vlContribuicaoFapi.
					 * 
					 * @return possible object is {@link BigDecimal }
					 * 
					 */
					public BigDecimal getVLContribuicaoFapi() {
						return vlContribuicaoFapi;
					}

					/**
					 * Define o valor da propriedade vlContribuicaoFapi.
					 * 
					 * @param value
					 *            allowed object is {@link BigDecimal }
					 * 
					 */
					public void setVLContribuicaoFapi(BigDecimal value) {
						this.vlContribuicaoFapi = value;
					}

					/**
					 * Obtém o valor da propriedade
					 * vlContribuicaoSindicalLaboral.
					 * 
					 * @return possible object is {@link BigDecimal }
					 * 
					 */
					public BigDecimal getVLContribuicaoSindicalLaboral() {
						return vlContribuicaoSindicalLaboral;
					}

					/**
					 * Define o valor da propriedade
					 * vlContribuicaoSindicalLaboral.
					 * 
					 * @param value
					 *            allowed object is {@link BigDecimal }
					 * 
					 */
					public void setVLContribuicaoSindicalLaboral(BigDecimal value) {
						this.vlContribuicaoSindicalLaboral = value;
					}

					/**
					 * Obtém o valor da propriedade
					 * vlOutrasDeducoesBaseCalculoIRRF.
					 * 
					 * @return possible object is {@link BigDecimal }
					 * 
					 */
					public BigDecimal getVLOutrasDeducoesBaseCalculoIRRF() {
						return vlOutrasDeducoesBaseCalculoIRRF;
					}

					/**
					 * Define o valor da propriedade
					 * vlOutrasDeducoesBaseCalculoIRRF.
					 * 
					 * @param value
					 *            allowed object is {@link BigDecimal }
					 * 
					 */
					public void setVLOutrasDeducoesBaseCalculoIRRF(BigDecimal value) {
						this.vlOutrasDeducoesBaseCalculoIRRF = value;
					}

					/**
					 * Obtém o valor da propriedade
					 * vlCompensacaoDiasSalarioFeriasMesAfastamento.
					 * 
					 * @return possible object is {@link BigDecimal }
					 * 
					 */
					public BigDecimal getVLCompensacaoDiasSalarioFeriasMesAfastamento() {
						return vlCompensacaoDiasSalarioFeriasMesAfastamento;
					}

					/**
					 * Define o valor da propriedade
					 * vlCompensacaoDiasSalarioFeriasMesAfastamento.
					 * 
					 * @param value
					 *            allowed object is {@link BigDecimal }
					 * 
					 */
					public void setVLCompensacaoDiasSalarioFeriasMesAfastamento(BigDecimal value) {
						this.vlCompensacaoDiasSalarioFeriasMesAfastamento = value;
					}

					/**
					 * Obtém o valor da propriedade
					 * vlComplementacaoIRRFRendimentoMesQuitacao.
					 * 
					 * @return possible object is {@link BigDecimal }
					 * 
					 */
					public BigDecimal getVLComplementacaoIRRFRendimentoMesQuitacao() {
						return vlComplementacaoIRRFRendimentoMesQuitacao;
					}

					/**
					 * Define o valor da propriedade
					 * vlComplementacaoIRRFRendimentoMesQuitacao.
					 * 
					 * @param value
					 *            allowed object is {@link BigDecimal }
					 * 
					 */
					public void setVLComplementacaoIRRFRendimentoMesQuitacao(
							BigDecimal value) {
						this.vlComplementacaoIRRFRendimentoMesQuitacao = value;
					}

					/**
					 * Obtém o valor da propriedade outros.
					 * 
					 * @return possible object is {@link Empregador.Empregado.Contratos.Contrato.Desconto.Outros }
					 * 
					 */
					public Empregador.Empregado.Contratos.Contrato.Desconto.Outros getOutros() {
						return outros;
					}

					/**
					 * Define o valor da propriedade outros.
					 * 
					 * @param value
					 *            allowed object is {@link Empregador.Empregado.Contratos.Contrato.Desconto.Outros }
					 * 
					 */
					public void setOutros(Empregador.Empregado.Contratos.Contrato.Desconto.Outros value) {
						this.outros = value;
					}

					/**
					 * <p>
					 * Classe Java de anonymous complex type.
					 * 
					 */
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "", propOrder = { "outro" })
					public static class Outros {

						// Outros requires at least one Outro when it is present. Leave the outros
						// field null rather than setting an empty Outros.
						@XmlElement(name = "Outro", required = true)
						protected List<Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro> outro;

						/**
						 * Gets the value of the outro property.
						 * 
						 * <p>
						 * This accessor method returns a reference to the live list, not a snapshot. Therefore any
						 * modification you make to the returned list will be present inside the JAXB object. This is
						 * why there is not a <CODE>set</CODE> method for the outro property.
						 * 
						 * <p>
						 * For example, to add a new item, do as follows:
						 * 
						 * <pre>
						 * getOutro().add(newItem);
						 * </pre>
						 * 
						 * 
						 * <p>
						 * Objects of the following type(s) are allowed in the list
						 * {@link Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro }
						 * 
						 * 
						 */
						public List<Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro> getOutro() {
							if (outro == null) {
								outro = new ArrayList<Empregador.Empregado.Contratos.Contrato.Desconto.Outros.Outro>();
							}
							return this.outro;
						}

						/**
						 * <p>
						 * Classe Java de anonymous complex type.
						 * 
						 */
						@XmlAccessorType(XmlAccessType.FIELD)
						@XmlType(name = "", propOrder = { "cdOutro", "vlDesconto", "cdIncidenteTributacao" })
						public static class Outro {

							@XmlElement(name = "CDOutro")
							protected BigInteger cdOutro;
							// The discount value and the tax incidence code are wrapped so that
							// nil and absent stay distinct. The code, cdOutro, is a plain optional
							// element.
							@XmlElementRef(name = "VLDesconto", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
							protected JAXBElement<BigDecimal> vlDesconto;
							@XmlElementRef(name = "CDIncidenteTributacao", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
							protected JAXBElement<String> cdIncidenteTributacao;

							/**
							 * Obtém o valor da propriedade cdOutro.
							 * 
							 * @return possible object is {@link BigInteger }
							 * 
							 */
							public BigInteger getCDOutro() {
								return cdOutro;
							}

							/**
							 * Define o valor da propriedade cdOutro.
							 * 
							 * @param value
							 *            allowed object is {@link BigInteger }
							 * 
							 */
							public void setCDOutro(BigInteger value) {
								this.cdOutro = value;
							}

							/**
							 * Obtém o valor da propriedade vlDesconto.
							 * 
							 * @return possible object is {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
							 * 
							 */
							public JAXBElement<BigDecimal> getVLDesconto() {
								return vlDesconto;
							}

							/**
							 * Define o valor da propriedade vlDesconto.
							 * 
							 * @param value
							 *            allowed object is {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
							 * 
							 */
							public void setVLDesconto(JAXBElement<BigDecimal> value) {
								this.vlDesconto = value;
							}

							/**
							 * Obtém o valor da propriedade cdIncidenteTributacao.
							 * 
							 * @return possible object is {@link JAXBElement }{@code <}{@link String }{@code >}
							 * 
							 */
							public JAXBElement<String> getCDIncidenteTributacao() {
								return cdIncidenteTributacao;
							}

							/**
							 * Define o valor da propriedade cdIncidenteTributacao.
							 * 
							 * @param value
							 *            allowed object is {@link JAXBElement }{@code <}{@link String }{@code >}
							 * 
							 */
							public void setCDIncidenteTributacao(JAXBElement<String> value) {
								this.cdIncidenteTributacao = value;
							}

						}

					}

				}

				/**
				 * <p>
				 * Classe Java de anonymous complex type.
				 * 
				 */
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "", propOrder = { "periodoAquisitivo" })
				public static class Ferias {

					// Each PeriodoAquisitivo is written in list order. The DTInicio, DTFim,
					// TPQuitacaoFerias and NRFaltas children all follow the propOrder of that
					// class.
					@XmlElement(name = "PeriodoAquisitivo", required = true)
					protected List<Empregador.Empregado.Contratos.Contrato.Ferias.PeriodoAquisitivo> periodoAquisitivo;

					/**
					 * Gets the value of the periodoAquisitivo property.
					 * 
					 * <p>
					 * This accessor method returns a reference to the live list, not a snapshot. Therefore any
					 * modification you make to the returned list will be present inside the JAXB object. This is why
					 * there is not a <CODE>set</CODE> method for the periodoAquisitivo property.
					 * 
					 * <p>
					 * For example, to add a new item, do as follows:
					 * 
					 * <pre>
					 * getPeriodoAquisitivo().add(newItem);
					 * </pre>
					 * 
					 * 
					 * <p>
					 * Objects of the following type(s) are allowed in the list
					 * {@link Empregador.Empregado.Contratos.Contrato.Ferias.PeriodoAquisitivo }
					 * 
					 * 
					 */
					public List<Empregador.Empregado.Contratos.Contrato.Ferias.PeriodoAquisitivo> getPeriodoAquisitivo() {
						if (periodoAquisitivo == null) {
							periodoAquisitivo = new ArrayList<Empregador.Empregado.Contratos.Contrato.Ferias.PeriodoAquisitivo>();
						}
						return this.periodoAquisitivo;
					}

					/**
					 * <p>
					 * Classe Java de anonymous complex type.
					 * 
					 */
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "", propOrder = { "dtInicio", "dtFim", "tpQuitacaoFerias", "nrFaltas" })
					public static class PeriodoAquisitivo {

						@XmlElement(name = "DTInicio")
						protected BigInteger dtInicio;
						@XmlElement(name = "DTFim")
						protected BigInteger dtFim;
						@XmlElement(name = "TPQuitacaoFerias")
						protected BigInteger tpQuitacaoFerias;
						@XmlElement(name = "NRFaltas")
						protected BigInteger nrFaltas;

						/**
						 * Obtém o valor da propriedade dtInicio.
						 * 
						 * @return possible object is {@link BigInteger }
						 * 
						 */
						public BigInteger getDTInicio() {
							return dtInicio;
						}

						/**
						 * Define o valor da propriedade dtInicio.
						 * 
						 * @param value
						 *            allowed object is {@link BigInteger }
						 * 
						 */
						public void setDTInicio(BigInteger value) {
							this.dtInicio = value;
						}

						/**
						 * Obtém o valor da propriedade dtFim.
						 * 
						 * @return possible object is {@link BigInteger }
						 * 
						 */
						public BigInteger getDTFim() {
							return dtFim;
						}

						/**
						 * Define o valor da propriedade dtFim.
						 * 
						 * @param value
						 *            allowed object is {@link BigInteger }
						 * 
						 */
						public void setDTFim(BigInteger value) {
							this.dtFim = value;
						}

						/**
						 * Obtém o valor da propriedade tpQuitacaoFerias.
						 * 
						 * @return possible object is {@link BigInteger }
						 * 
						 */
						public BigInteger getTPQuitacaoFerias() {
							return tpQuitacaoFerias;
						}

						/**
						 * Define o valor da propriedade tpQuitacaoFerias.
						 * 
						 * @param value
						 *            allowed object is {@link BigInteger }
						 * 
						 */
						public void setTPQuitacaoFerias(BigInteger value) {
							this.tpQuitacaoFerias = value;
						}

						/**
						 * Obtém o valor da propriedade nrFaltas.
						 * 
						 * @return possible object is {@link BigInteger }
						 * 
						 */
						public BigInteger getNRFaltas() {
							return nrFaltas;
						}

						/**
						 * Define o valor da propriedade nrFaltas.
						 * 
						 * @param value
						 *            allowed object is {@link BigInteger }
						 * 
						 */
						public void setNRFaltas(BigInteger value) {
							this.nrFaltas = value;
						}

					}

				}

				/**
				 * <p>
				 * Classe Java de anonymous complex type.
				 * 
				 */
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "", propOrder = { "salarios", "nrQuantidadeDsr", "vlSalarioLiquidoMesAnteriorRescisao" })
				public static class Financeiro {

					// Salarios is required inside Financeiro. The other two Financeiro fields are
					// optional.
					@XmlElement(name = "Salarios", required = true)
					protected Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios salarios;
					@XmlElement(name = "NRQuantidadeDsr")
					protected BigInteger nrQuantidadeDsr;
					@XmlElement(name = "VLSalarioLiquidoMesAnteriorRescisao")
					protected BigDecimal vlSalarioLiquidoMesAnteriorRescisao;

					/**
					 * Obtém o valor da propriedade salarios.
					 * 
					 * @return possible object is {@link Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios }
					 * 
					 */
					public Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios getSalarios() {
						return salarios;
					}

					/**
					 * Define o valor da propriedade salarios.
					 * 
					 * @param value
					 *            allowed object is {@link Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios }
					 * 
					 */
					public void setSalarios(Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios value) {
						this.salarios = value;
					}

					/**
					 * Obtém o valor da propriedade nrQuantidadeDsr.
					 * 
					 * @return possible object is {@link BigInteger }
					 * 
					 */
					public BigInteger getNRQuantidadeDsr() {
						return nrQuantidadeDsr;
					}

					/**
					 * Define o valor da propriedade nrQuantidadeDsr.
					 * 
					 * @param value
					 *            allowed object is {@link BigInteger }
					 * 
					 */
					public void setNRQuantidadeDsr(BigInteger value) {
						this.nrQuantidadeDsr = value;
					}

					/**
					 * Obtém o valor da propriedade
					 * vlSalarioLiquidoMesAnteriorRescisao.
					 * 
					 * @return possible object is {@link BigDecimal }
					 * 
					 */
					public BigDecimal getVLSalarioLiquidoMesAnteriorRescisao() {
						return vlSalarioLiquidoMesAnteriorRescisao;
					}

					/**
					 * Define o valor da propriedade
					 * vlSalarioLiquidoMesAnteriorRescisao.
					 * 
					 * @param value
					 *            allowed object is {@link BigDecimal }
					 * 
					 */
					public void setVLSalarioLiquidoMesAnteriorRescisao(BigDecimal value) {
						this.vlSalarioLiquidoMesAnteriorRescisao = value;
					}

					/**
					 * <p>
					 * Classe Java de anonymous complex type.
					 * 
					 */
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "", propOrder = { "salario" })
					public static class Salarios {

						@XmlElement(name = "Salario", required = true)
						protected List<Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario> salario;

						/**
						 * Gets the value of the salario property.
						 * 
						 * <p>
						 * This accessor method returns a reference to the live list, not a snapshot. Therefore any
						 * modification you make to the returned list will be present inside the JAXB object. This is
						 * why there is not a <CODE>set</CODE> method for the salario property.
						 * 
						 * <p>
						 * For example, to add a new item, do as follows:
						 * 
						 * <pre>
						 * getSalario().add(newItem);
						 * </pre>
						 * 
						 * 
						 * <p>
						 * Objects of the following type(s) are allowed in the list
						 * {@link Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario }
						 * 
						 * 
						 */
						public List<Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario> getSalario() {
							if (salario == null) {
								salario = new ArrayList<Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario>();
							}
							return this.salario;
						}

						/**
						 * <p>
						 * Classe Java de anonymous complex type.
						 * 
						 */
						@XmlAccessorType(XmlAccessType.FIELD)
						@XmlType(name = "", propOrder = { "dtAnoMes", "tpFormacao", "tpSalario", "rubricas",
								"rubricasExternas" })
						public static class Salario {

							@XmlElement(name = "DTAnoMes")
							protected BigInteger dtAnoMes;
							@XmlElement(name = "TPFormacao")
							protected BigInteger tpFormacao;
							// TPSalario is wrapped while DTAnoMes and TPFormacao are plain fields.
							// Only the wrapped one can carry an explicit nil.
							@XmlElementRef(name = "TPSalario", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
							protected JAXBElement<BigInteger> tpSalario;
							// A Salario can hold both Rubricas and RubricasExternas. Both are
							// optional, and they are written in that order.
							@XmlElement(name = "Rubricas")
							protected Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas rubricas;
							@XmlElement(name = "RubricasExternas")
							protected Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas rubricasExternas;

							/**
							 * Obtém o valor da propriedade dtAnoMes.
							 * 
							 * @return possible object is {@link BigInteger }
							 * 
							 */
							public BigInteger getDTAnoMes() {
								return dtAnoMes;
							}

							/**
							 * Define o valor da propriedade dtAnoMes.
							 * 
							 * @param value
							 *            allowed object is {@link BigInteger }
							 * 
							 */
							public void setDTAnoMes(BigInteger value) {
								this.dtAnoMes = value;
							}

							/**
							 * Obtém o valor da propriedade tpFormacao.
							 * 
							 * @return possible object is {@link BigInteger }
							 * 
							 */
							public BigInteger getTPFormacao() {
								return tpFormacao;
							}

							/**
							 * Define o valor da propriedade tpFormacao.
							 * 
							 * @param value
							 *            allowed object is {@link BigInteger }
							 * 
							 */
							public void setTPFormacao(BigInteger value) {
								this.tpFormacao = value;
							}

							/**
							 * Obtém o valor da propriedade tpSalario.
							 * 
							 * @return possible object is {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
							 * 
							 */
							public JAXBElement<BigInteger> getTPSalario() {
								return tpSalario;
							}

							/**
							 * Define o valor da propriedade tpSalario.
							 * 
							 * @param value
							 *            allowed object is {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
							 * 
							 */
							public void setTPSalario(JAXBElement<BigInteger> value) {
								this.tpSalario = value;
							}

							/**
							 * Obtém o valor da propriedade rubricas.
							 * 
							 * @return possible object is {@link Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas }
							 * 
							 */
							public Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas getRubricas() {
								return rubricas;
							}

							/**
							 * Define o valor da propriedade rubricas.
							 * 
							 * @param value
							 *            allowed object is {@link Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas }
							 * 
							 */
							public void setRubricas(Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas value) {
								this.rubricas = value;
							}

							/**
							 * Obtém o valor da propriedade rubricasExternas.
							 * 
							 * @return possible object is {@link Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas }
							 * 
							 */
							public Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas getRubricasExternas() {
								return rubricasExternas;
							}

							/**
							 * Define o valor da propriedade rubricasExternas.
							 * 
							 * @param value
							 *            allowed object is {@link Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas }
							 * 
							 */
							public void setRubricasExternas(Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas value) {
								this.rubricasExternas = value;
							}

							/**
							 * <p>
							 * Classe Java de anonymous complex type.
							 * 
							 */
							@XmlAccessorType(XmlAccessType.FIELD)
							@XmlType(name = "", propOrder = { "rubrica" })
							public static class Rubricas {

								// Rubricas requires at least one Rubrica when it is present.
								@XmlElement(name = "Rubrica", required = true)
								protected List<Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica> rubrica;

								/**
								 * Gets the value of the rubrica property.
								 * 
								 * <p>
								 * This accessor method returns a reference to the live list, not a snapshot. Therefore
								 * any modification you make to the returned list will be present inside the JAXB
								 * object. This is why there is not a <CODE>set</CODE> method for the rubrica property.
								 * 
								 * <p>
								 * For example, to add a new item, do as follows:
								 * 
								 * <pre>
								 * getRubrica().add(newItem);
								 * </pre>
								 * 
								 * 
								 * <p>
								 * Objects of the following type(s) are allowed in the list
								 * {@link Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica }
								 * 
								 * 
								 */
								public List<Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica> getRubrica() {
									if (rubrica == null) {
										rubrica = new ArrayList<Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.Rubricas.Rubrica>();
									}
									return this.rubrica;
								}

								/**
								 * <p>
								 * Classe Java de anonymous complex type.
								 * 
								 */
								@XmlAccessorType(XmlAccessType.FIELD)
								@XmlType(name = "", propOrder = { "cdTipoRubrica", "vlRubrica", "nrSequencialProduto",
										"vlBaseCalculo", "nrQuantidadeProdutos", "pcPercentualRubrica", "nrHoras" })
								public static class Rubrica {

									@XmlElement(name = "CDTipoRubrica")
									protected String cdTipoRubrica;
									// Every Rubrica field except CDTipoRubrica is a wrapped
									// reference. Read each one with getValue() after a null check
									// on the wrapper itself.
									@XmlElementRef(name = "VLRubrica", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
									protected JAXBElement<BigDecimal> vlRubrica;
									@XmlElementRef(name = "NRSequencialProduto", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
									protected JAXBElement<String> nrSequencialProduto;
									@XmlElementRef(name = "VLBaseCalculo", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
									protected JAXBElement<BigDecimal> vlBaseCalculo;
									@XmlElementRef(name = "NRQuantidadeProdutos", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
									protected JAXBElement<BigDecimal> nrQuantidadeProdutos;
									@XmlElementRef(name = "PCPercentualRubrica", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
									protected JAXBElement<BigDecimal> pcPercentualRubrica;
									@XmlElementRef(name = "NRHoras", namespace = "http://www.mte.gov.br/homolog-net_4_10", type = JAXBElement.class)
									protected JAXBElement<BigDecimal> nrHoras;

									/**
									 * Obtém o valor da propriedade cdTipoRubrica.
									 * 
									 * @return possible object is {@link String }
									 * 
									 */
									public String getCDTipoRubrica() {
										return cdTipoRubrica;
									}

									/**
									 * Define o valor da propriedade cdTipoRubrica.
									 * 
									 * @param value
									 *            allowed object is {@link String }
									 * 
									 */
									public void setCDTipoRubrica(String value) {
										this.cdTipoRubrica = value;
									}

									/**
									 * Obtém o valor da propriedade vlRubrica.
									 * 
									 * @return possible object is {@link JAXBElement }{@code <}{@link BigDecimal }
									 *         {@code >}
									 * 
									 */
									public JAXBElement<BigDecimal> getVLRubrica() {
										return vlRubrica;
									}

									/**
									 * Define o valor da propriedade vlRubrica.
									 * 
									 * @param value
									 *            allowed object is {@link JAXBElement }{@code <}{@link BigDecimal }
									 *            {@code >}
									 * 
									 */
									public void setVLRubrica(JAXBElement<BigDecimal> value) {
										this.vlRubrica = value;
									}

									/**
									 * Obtém o valor da propriedade nrSequencialProduto.
									 * 
									 * @return possible object is {@link JAXBElement }{@code <}{@link String }{@code >}
									 * 
									 */
									public JAXBElement<String> getNRSequencialProduto() {
										return nrSequencialProduto;
									}

									/**
									 * Define o valor da propriedade nrSequencialProduto.
									 * 
									 * @param value
									 *            allowed object is {@link JAXBElement }{@code <}{@link String }{@code >}
									 * 
									 */
									public void setNRSequencialProduto(JAXBElement<String> value) {
										this.nrSequencialProduto = value;
									}

									/**
									 * Obtém o valor da propriedade vlBaseCalculo.
									 * 
									 * @return possible object is {@link JAXBElement }{@code <}{@link BigDecimal }
									 *         {@code >}
									 * 
									 */
									public JAXBElement<BigDecimal> getVLBaseCalculo() {
										return vlBaseCalculo;
									}

									/**
									 * Define o valor da propriedade vlBaseCalculo.
									 * 
									 * @param value
									 *            allowed object is {@link JAXBElement }{@code <}{@link BigDecimal }
									 *            {@code >}
									 * 
									 */
									public void setVLBaseCalculo(JAXBElement<BigDecimal> value) {
										this.vlBaseCalculo = value;
									}

									/**
									 * Obtém o valor da propriedade nrQuantidadeProdutos.
									 * 
									 * @return possible object is {@link JAXBElement }{@code <}{@link BigDecimal }
									 *         {@code >}
									 * 
									 */
									public JAXBElement<BigDecimal> getNRQuantidadeProdutos() {
										return nrQuantidadeProdutos;
									}

									/**
									 * Define o valor da propriedade nrQuantidadeProdutos.
									 * 
									 * @param value
									 *            allowed object is {@link JAXBElement }{@code <}{@link BigDecimal }
									 *            {@code >}
									 * 
									 */
									public void setNRQuantidadeProdutos(JAXBElement<BigDecimal> value) {
										this.nrQuantidadeProdutos = value;
									}

									/**
									 * Obtém o valor da propriedade pcPercentualRubrica.
									 * 
									 * @return possible object is {@link JAXBElement }{@code <}{@link BigDecimal }
									 *         {@code >}
									 * 
									 */
									public JAXBElement<BigDecimal> getPCPercentualRubrica() {
										return pcPercentualRubrica;
									}

									/**
									 * Define o valor da propriedade pcPercentualRubrica.
									 * 
									 * @param value
									 *            allowed object is {@link JAXBElement }{@code <}{@link BigDecimal }
									 *            {@code >}
									 * 
									 */
									public void setPCPercentualRubrica(JAXBElement<BigDecimal> value) {
										this.pcPercentualRubrica = value;
									}

									/**
									 * Obtém o valor da propriedade nrHoras.
									 * 
									 * @return possible object is {@link JAXBElement }{@code <}{@link BigDecimal }
									 *         {@code >}
									 * 
									 */
									public JAXBElement<BigDecimal> getNRHoras() {
										return nrHoras;
									}

									/**
									 * Define o valor da propriedade nrHoras.
									 * 
									 * @param value
									 *            allowed object is {@link JAXBElement }{@code <}{@link BigDecimal }
									 *            {@code >}
									 * 
									 */
									public void setNRHoras(JAXBElement<BigDecimal> value) {
										this.nrHoras = value;
									}

								}

							}

							/**
							 * <p>
							 * Classe Java de anonymous complex type.
							 * 
							 */
							@XmlAccessorType(XmlAccessType.FIELD)
							@XmlType(name = "", propOrder = { "rubricaExterna" })
							public static class RubricasExternas {

								@XmlElement(name = "RubricaExterna", required = true)
								protected List<Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas.RubricaExterna> rubricaExterna;

								/**
								 * Gets the value of the rubricaExterna property.
								 * 
								 * <p>
								 * This accessor method returns a reference to the live list, not a snapshot. Therefore
								 * any modification you make to the returned list will be present inside the JAXB
								 * object. This is why there is not a <CODE>set</CODE> method for the rubricaExterna
								 * property.
								 * 
								 * <p>
								 * For example, to add a new item, do as follows:
								 * 
								 * <pre>
								 * getRubricaExterna().add(newItem);
								 * </pre>
								 * 
								 * 
								 * <p>
								 * Objects of the following type(s) are allowed in the list
								 * {@link Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas.RubricaExterna }
								 * 
								 * 
								 */
								public List<Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas.RubricaExterna> getRubricaExterna() {
									if (rubricaExterna == null) {
										rubricaExterna = new ArrayList<Empregador.Empregado.Contratos.Contrato.Financeiro.Salarios.Salario.RubricasExternas.RubricaExterna>();
									}
									return this.rubricaExterna;
								}

								/**
								 * <p>
								 * Classe Java de anonymous complex type.
								 * 
								 */
								@XmlAccessorType(XmlAccessType.FIELD)
								@XmlType(name = "", propOrder = { "cdRubricaExterna", "vlVerbaRescisoria",
										"cdIncidenteTributacao", "cdIndicadorIntegracaoBaseCalculo" })
								public static class RubricaExterna {

									// In RubricaExterna, all four fields are plain optional
									// elements. Here the tax incidence code is a plain String,
									// while in Outro it is a wrapped element.
									@XmlElement(name = "CDRubricaExterna")
									protected BigInteger cdRubricaExterna;
									@XmlElement(name = "VLVerbaRescisoria")
									protected BigDecimal vlVerbaRescisoria;
									@XmlElement(name = "CDIncidenteTributacao")
									protected String cdIncidenteTributacao;
									@XmlElement(name = "CDIndicadorIntegracaoBaseCalculo")
									protected BigInteger cdIndicadorIntegracaoBaseCalculo;

									/**
									 * Obtém o valor da propriedade cdRubricaExterna.
									 * 
									 * @return possible object is {@link BigInteger }
									 * 
									 */
									public BigInteger getCDRubricaExterna() {
										return cdRubricaExterna;
									}

									/**
									 * Define o valor da propriedade cdRubricaExterna.
									 * 
									 * @param value
									 *            allowed object is {@link BigInteger }
									 * 
									 */
									public void setCDRubricaExterna(BigInteger value) {
										this.cdRubricaExterna = value;
									}

									/**
									 * Obtém o valor da propriedade vlVerbaRescisoria.
									 * 
									 * @return possible object is {@link BigDecimal }
									 * 
									 */
									public BigDecimal getVLVerbaRescisoria() {
										return vlVerbaRescisoria;
									}

									/**
									 * Define o valor da propriedade vlVerbaRescisoria.
									 * 
									 * @param value
									 *            allowed object is {@link BigDecimal }
									 * 
									 */
									public void setVLVerbaRescisoria(BigDecimal value) {
										this.vlVerbaRescisoria = value;
									}

									/**
									 * Obtém o valor da propriedade cdIncidenteTributacao.
									 * 
									 * @return possible object is {@link String }
									 * 
									 */
									public String getCDIncidenteTributacao() {
										return cdIncidenteTributacao;
									}

									/**
									 * Define o valor da propriedade cdIncidenteTributacao.
									 * 
									 * @param value
									 *            allowed object is {@link String }
									 * 
									 */
									public void setCDIncidenteTributacao(String value) {
										this.cdIncidenteTributacao = value;
									}

									/**
									 * Obtém o valor da propriedade cdIndicadorIntegracaoBaseCalculo.
									 * 
									 * @return possible object is {@link BigInteger }
									 * 
									 */
									public BigInteger getCDIndicadorIntegracaoBaseCalculo() {
										return cdIndicadorIntegracaoBaseCalculo;
									}

									/**
									 * Define o valor da propriedade cdIndicadorIntegracaoBaseCalculo.
									 * 
									 * @param value
									 *            allowed object is {@link BigInteger }
									 * 
									 */
									public void setCDIndicadorIntegracaoBaseCalculo(BigInteger value) {
										this.cdIndicadorIntegracaoBaseCalculo = value;
									}

								}

							}

						}

					}

				}

				/**
				 * <p>
				 * Classe Java de anonymous complex type.
				 * 
				 */
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "", propOrder = { "movimentacao" })
				public static class Movimentacoes {

					// The Movimentacao list is optional. An empty list writes no Movimentacao
					// elements under the Movimentacoes container.
					@XmlElement(name = "Movimentacao")
					protected List<Empregador.Empregado.Contratos.Contrato.Movimentacoes.Movimentacao> movimentacao;

					/**
					 * Gets the value of the movimentacao property.
					 * 
					 * <p>
					 * This accessor method returns a reference to the live list, not a snapshot. Therefore any
					 * modification you make to the returned list will be present inside the JAXB object. This is why
					 * there is not a <CODE>set</CODE> method for the movimentacao property.
					 * 
					 * <p>
					 * For example, to add a new item, do as follows:
					 * 
					 * <pre>
					 * getMovimentacao().add(newItem);
					 * </pre>
					 * 
					 * 
					 * <p>
					 * Objects of the following type(s) are allowed in the list
					 * {@link Empregador.Empregado.Contratos.Contrato.Movimentacoes.Movimentacao }
					 * 
					 * 
					 */
					public List<Empregador.Empregado.Contratos.Contrato.Movimentacoes.Movimentacao> getMovimentacao() {
						if (movimentacao == null) {
							movimentacao = new ArrayList<Empregador.Empregado.Contratos.Contrato.Movimentacoes.Movimentacao>();
						}
						return this.movimentacao;
					}

					/**
					 * <p>
					 * Classe Java de anonymous complex type.
					 * 
					 */
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "", propOrder = { "cdMotivo", "dtMovimentacao" })
					public static class Movimentacao {

						// cdMotivo is typed by MotivoTipo, and JAXB writes it by that type's
						// mapping. An unmapped value fails at marshal time.
						@XmlElement(name = "CDMotivo")
						protected MotivoTipo cdMotivo;
						@XmlElement(name = "DTMovimentacao")
						protected BigInteger dtMovimentacao;

						/**
						 * Obtém o valor da propriedade cdMotivo.
						 * 
						 * @return possible object is {@link MotivoTipo }
						 * 
						 */
						public MotivoTipo getCDMotivo() {
							return cdMotivo;
						}

						/**
						 * Define o valor da propriedade cdMotivo.
						 * 
						 * @param value
						 *            allowed object is {@link MotivoTipo }
						 * 
						 */
						public void setCDMotivo(MotivoTipo value) {
							this.cdMotivo = value;
						}

						/**
						 * Obtém o valor da propriedade dtMovimentacao.
						 * 
						 * @return possible object is {@link BigInteger }
						 * 
						 */
						public BigInteger getDTMovimentacao() {
							return dtMovimentacao;
						}

						/**
						 * Define o valor da propriedade dtMovimentacao.
						 * 
						 * @param value
						 *            allowed object is {@link BigInteger }
						 * 
						 */
						public void setDTMovimentacao(BigInteger value) {
							this.dtMovimentacao = value;
						}

					}

				}

			}

		}

	}

}
